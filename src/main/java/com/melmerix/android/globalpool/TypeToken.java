package com.melmerix.android.globalpool;

import java.lang.reflect.Constructor;
import java.lang.reflect.Type;
import java.util.Objects;

/**
 * Serves as both a pool key and a default factory. Equality compares the stored types, and
 * hashCode returns the hash cached from that same type.
 */
@SuppressWarnings("UnusedDeclaration")
public class TypeToken<T> implements InstanceFactory<T> {

    public static <T> TypeToken<T> ofFactory(final InstanceFactory<T> factory) {
        // The token type is the factory class's InstanceFactory type argument, as resolved by
        // TypeUtils.
        Type type = TypeUtils.resolve(null, factory.getClass(), InstanceFactory.class);
        return new TypeToken<T>(type) {
            @Override
            public T newInstance() {
                return factory.newInstance();
            }
        };
    }

    /**
     * Wraps the factory with a check. A non-null result must be an instance of the raw type or
     * IllegalArgumentException is thrown. Null passes through.
     */
    public static <T> TypeToken<T> ofTypeFactory(final Type type, final InstanceFactory<T> factory) {
        Objects.requireNonNull(factory);
        return new TypeToken<T>(type) {
            @Override
            public T newInstance() {
                T value = factory.newInstance();
                if (value == null || getRawType().isInstance(value)) {
                    return value;
                } else {
                    throw new IllegalArgumentException("Instantiable.newInstance() returned a value that is not instance of declared type." + " Expected: " + getRawType() + ", returned:" + value.getClass());
                }
            }
        };
    }

    private final int hash;

    @Override
    public final boolean equals(Object o) {
        return o instanceof TypeToken && TypeUtils.typesEqual(type, ((TypeToken<?>) o).type);
    }

    @Override
    public T newInstance() {
        // getConstructor finds only a public no-arg constructor. Any failure, including an
        // exception thrown by the constructor, returns null instead of throwing.
        try {
            Constructor<? super T> constructor = rawType.getConstructor();
            if (!constructor.isAccessible()) {
                constructor.setAccessible(true);
            }
            return (T) constructor.newInstance();
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Constructs a new type literal. Derives represented class from type
     * parameter.
     * <p>
     * <p>Clients create an empty anonymous subclass. Doing so embeds the type
     * parameter in the anonymous class's type hierarchy so we can reconstitute it
     * at runtime despite erasure.
     */
    protected TypeToken() {
        this.type = TypeUtils.getSuperclassTypeParameter(getClass());
        this.rawType = (Class<? super T>) TypeUtils.getRawType(type);
        this.hash = type.hashCode();
    }

    /**
     * Constructs a new instance for {@code type}.
     */
    private TypeToken(Type type) {
        this.type = TypeUtils.canonicalize(TypeUtils.checkNotPrimitive(type));
        this.rawType = (Class<? super T>) TypeUtils.getRawType(this.type);
        // Cached once because the type field is final.
        this.hash = this.type.hashCode();
    }

    /**
     * Returns a type literal for {@code type}.
     */
    public static <T> TypeToken<T> of(Class<T> type) {
        return new TypeToken<>(type);
    }

    /**
     * Returns a type literal for {@code type}.
     */
    public static <T> TypeToken<T> of(Type type) {
        return new TypeToken<>(type);
    }

    private final Class<? super T> rawType;

    private final Type type;

    /**
     * Returns the raw (non-generic) type for this type.
     */
    public final Class<? super T> getRawType() {
        return rawType;
    }


    /**
     * Gets underlying {@code Type} instance.
     */
    public final Type getType() {
        return type;
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override
    public final String toString() {
        return TypeUtils.typeToString(type);
    }


}
