/*
 * Boxes a non-null reflection type variable and hands equals and hashCode to it, which keeps the
 * two methods consistent for hash maps and lists.
 */
package nut.java.portable.lib.common.reflect;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.reflect.common.API;

/**
 * Wraps {@link java.lang.reflect.TypeVariable}: two type variables are equal when they have the same
 * name and the same generic declaration.
 */
@API
public class TypeVariable extends _Object implements _IType {

    private final java.lang.reflect.TypeVariable<?> internalTypeVariable;

    public TypeVariable(final java.lang.reflect.TypeVariable<?> internalTypeVariable) {
        this.internalTypeVariable = _HandlerObject.requireNonNull(internalTypeVariable);
    }

    @Override
    public java.lang.reflect.TypeVariable<?> unbox() {
        return internalTypeVariable;
    }

    @Override
    public boolean equals(final Object object) {
        // CombinedType.combine finds a variable's index with indexOf on a list of these, so this
        // equality decides which type argument replaces it. A variable missing from the list gets
        // index -1 and stays as it is.
        return this == object || Optional.ofNullable(object)
            .filterEqualsCast(getClazz())
            .filter(other -> _HandlerObject.equals(internalTypeVariable, ((TypeVariable) other).internalTypeVariable))
            .isPresent();
    }

    @Override
    public int hashCode() {
        return _HandlerObject.hash(internalTypeVariable);
    }
}
