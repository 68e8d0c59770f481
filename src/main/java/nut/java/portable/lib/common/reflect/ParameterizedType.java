package nut.java.portable.lib.common.reflect;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.reflect.common.API;

/**
 * Wraps {@link java.lang.reflect.ParameterizedType}, a generic class with its type arguments, such as
 * {@code _IList<String>}.
 */
@API
public class ParameterizedType extends _Object implements _IType {

    private final java.lang.reflect.ParameterizedType internalParameterizedType;

    public ParameterizedType(final java.lang.reflect.ParameterizedType internalParameterizedType) {
        this.internalParameterizedType = _HandlerObject.requireNonNull(internalParameterizedType);
    }

    /**
     * Gives the parameterized type that a type is, if it is one.
     *
     * @param type the type, may be null.
     * @return the parameterized type, or empty when the type is not parameterized.
     */
    public static Optional<ParameterizedType> of(final _IType type) {
        if (type != null && type.unbox() instanceof java.lang.reflect.ParameterizedType parameterizedType)
            return Optional.of(new ParameterizedType(parameterizedType));
        return Optional.empty();
    }

    /**
     * @return the class that declares the type parameters, such as {@code _IList} for {@code _IList<String>}.
     */
    public _IType rawType() {
        return Clazz.of((Class<?>) internalParameterizedType.getRawType());
    }

    @Override
    public java.lang.reflect.ParameterizedType unbox() {
        return internalParameterizedType;
    }

    @Override
    public boolean equals(final Object object) {
        return this == object || Optional.ofNullable(object)
            .filterEqualsCast(getClazz())
            .filter(other -> _HandlerObject.equals(internalParameterizedType, ((ParameterizedType) other).internalParameterizedType))
            .isPresent();
    }

    @Override
    public int hashCode() {
        return _HandlerObject.hash(internalParameterizedType);
    }
}
