/*
 * Holds a non-null reflection Type of any kind, and compares and hashes by that Type. Two
 * containers of equal types are therefore equal and share a hash code.
 */
package nut.java.portable.lib.common.reflect;

import java.lang.reflect.Type;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.reflect.common.API;

/**
 * Boxes any {@link Type} that the reflection gives, whatever its kind.
 */
@API
public class TypeContainer extends _Object implements _IType {

    /**
     * CombinedType wraps each type argument in one of these before sorting out its kind, and keeps
     * one as the type of a generic array.
     */
    private final Type internalType;

    public TypeContainer(final Type internalType) {
        this.internalType = _HandlerObject.requireNonNull(internalType);
    }

    @Override
    public Type unbox() {
        return internalType;
    }

    @Override
    public boolean equals(final Object object) {
        return this == object || Optional.ofNullable(object)
            .filterEqualsCast(getClazz())
            .filter(other -> _HandlerObject.equals(internalType, ((TypeContainer) other).internalType))
            .isPresent();
    }

    @Override
    public int hashCode() {
        return _HandlerObject.hash(internalType);
    }
}
