/*
 * Lets Retrofit send simple values as raw text bodies: numbers, booleans, strings and primitives
 * are written with toString, and other types are left to later factories.
 */
package com.melmerix.android.network;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class PrimitiveBodyConverterFactory extends Converter.Factory {
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Only plain classes can match; a parameterized type such as List<String> falls through to
        // null.
        if (type instanceof Class) {
            Class<?> cls = (Class<?>) type;
            if (Number.class.isAssignableFrom(cls) || cls == Boolean.class || cls == String.class || cls.isPrimitive()) {
                return ToStringBodyConverter.INSTANCE;
            }
        }
        // Returning null tells Retrofit to try the next converter factory.
        return null;
    }

    private static final class ToStringBodyConverter implements Converter<Object, RequestBody> {
        static final ToStringBodyConverter INSTANCE = new ToStringBodyConverter();

        @Override
        public RequestBody convert(Object value) throws IOException {
            // The body carries no media type; for example, Integer 42 becomes the two-character
            // body "42".
            return RequestBody.create(null, value.toString());
        }
    }
}
