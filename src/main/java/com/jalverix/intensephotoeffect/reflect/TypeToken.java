/*
 * Captures a full generic type at runtime, either from the type argument of an anonymous subclass
 * or from a given Type. The type is stored in canonical form together with its raw class. Equality
 * is decided by the type, and the hash is computed once at construction.
 */
package com.jalverix.intensephotoeffect.reflect;

import com.google.android.gms.common.internal.Preconditions;
import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeToken<T> {
    final Type runtimeType;
    final Class<? super T> rawType;
    final int cachedHashCode;

    /**
     * Meant for use as new TypeToken<List<String>>() {}. The subclass's generic superclass then
     * yields List<String> as runtimeType and List as rawType.
     */
    protected TypeToken() {
        Type superclassTypeParameter = getSuperclassTypeParameter(getClass());
        this.runtimeType = superclassTypeParameter;
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(superclassTypeParameter);
        this.cachedHashCode = this.runtimeType.hashCode();
    }

    TypeToken(Type type) {
        Preconditions.checkNotNull(type);
        this.runtimeType = $Gson$Types.canonicalize(type);
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.runtimeType);
        this.cachedHashCode = this.runtimeType.hashCode();
    }

    public static <T> TypeToken<T> get(Class<T> cls) {
        return new TypeToken<>(cls);
    }

    public static TypeToken<?> get(Type type) {
        return new TypeToken<>(type);
    }

    /**
     * Throws when the subclass gives no type argument, because its generic superclass is then a
     * plain Class rather than a ParameterizedType.
     */
    static Type getSuperclassTypeParameter(Class<?> cls) {
        Type genericSuperclass = cls.getGenericSuperclass();
        if (genericSuperclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        } else {
            return $Gson$Types.canonicalize(((ParameterizedType) genericSuperclass).getActualTypeArguments()[0]);
        }
    }

    public final Class<? super T> getRawType() {
        return this.rawType;
    }

    public final Type getType() {
        return this.runtimeType;
    }

    @Override
    public final boolean equals(Object obj) {
        // Compares runtimeType structurally, so a token from get and a token from a subclass for
        // the same type are equal.
        return (obj instanceof TypeToken) && $Gson$Types.equals(this.runtimeType, ((TypeToken) obj).runtimeType);
    }

    @Override
    public final int hashCode() {
        return this.cachedHashCode;
    }

    @Override
    public final String toString() {
        return $Gson$Types.typeToString(this.runtimeType);
    }
}
