/*
 * Type helpers behind TypeToken. Most methods pass straight to Gson's internal type operations, so
 * canonical forms, equality and string forms follow Gson's rules. Only the superclass type
 * argument lookup and the primitive check have logic of their own.
 */
package com.melmerix.android.globalpool;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Type utilities of TypeToken; Gson's type operations do the work.
 */
public final class TypeUtils {

    private TypeUtils() {
    }

    public static Type resolve(Type context, Class<?> contextRawType, Class<?> toResolve) {
        return $Gson$Types.resolve(context, contextRawType, toResolve);
    }

    public static boolean typesEqual(Type a, Type b) {
        return $Gson$Types.equals(a, b);
    }

    /**
     * The type argument an anonymous subclass gives to its generic superclass.
     */
    public static Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        // An anonymous subclass written without a type argument extends the raw class, so its
        // generic superclass is a plain Class and it is rejected here.
        if (!(superclass instanceof ParameterizedType)) {
            throw new IllegalArgumentException("Missing type parameter.");
        }
        // Only the first argument is read. Canonicalizing it lets such tokens compare equal to
        // ones built from the same Type.
        return canonicalize(((ParameterizedType) superclass).getActualTypeArguments()[0]);
    }

    public static Class<?> getRawType(Type type) {
        return $Gson$Types.getRawType(type);
    }

    public static Type canonicalize(Type type) {
        return $Gson$Types.canonicalize(type);
    }

    public static Type checkNotPrimitive(Type type) {
        // Only primitive Class objects throw: int.class is rejected, while Integer.class and
        // parameterized types pass unchanged.
        if (type instanceof Class<?> && ((Class<?>) type).isPrimitive()) {
            throw new IllegalArgumentException("primitive type " + type);
        }
        return type;
    }

    public static String typeToString(Type type) {
        return $Gson$Types.typeToString(type);
    }
}
