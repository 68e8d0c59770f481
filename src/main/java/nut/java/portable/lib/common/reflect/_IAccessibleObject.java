package nut.java.portable.lib.common.reflect;

import java.lang.reflect.AccessibleObject;

import nut.java.portable.reflect.common.API;

/**
 * An annotated element whose access checks can be turned off: a field, a method or a constructor.
 *
 * @param <T> the boxed {@link AccessibleObject}.
 * @param <A> the type of this box.
 */
@API
public interface _IAccessibleObject<T extends AccessibleObject, A extends _IAccessibleObject<T, A>> extends _IAnnotatedElement<T> {

    /**
     * @return this box.
     */
    A box();

    /**
     * Turns off the access checks of the boxed object, so that private members can be read and called.
     *
     * @return this box.
     */
    default A enableAccess() {
        unbox().setAccessible(true);
        return box();
    }
}
