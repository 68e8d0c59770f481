/*
 * Read-only stack wrapper on UnmodifiableList: remove() and pop() throw, while peek() reads the
 * top from the stack returned by unbox(), which of() binds to the given instance.
 */
package nut.java.portable.lib.common.util.collection.core;

import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.lite.lite.exception.NutUnsupportedOperationException;

public abstract class UnmodifiableStack<T, A extends _IStack<T>> extends UnmodifiableList<T, A> implements _IStack<T> {

    //region Static Constructor

    public static <T> _IStack<T> of(_IStack<T> stack) {

        return new UnmodifiableStack<T, _IStack<T>>() {
            @Override
            protected _IStack<T> unbox() {
                return stack;
            }
        };
    }

    //endregion


    //region Override Methods

    @Override
    public T remove() {
        // Both removing calls, remove() and pop() below, refuse before touching the stack, even
        // when it is empty.
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }

    @Override
    public T peek() {
        // A non-removing read, so it is delegated unchanged.
        return this.unbox().peek();
    }

    @Override
    public T pop() {
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }

    //endregion
}
