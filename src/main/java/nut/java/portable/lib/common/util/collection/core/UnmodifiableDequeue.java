/*
 * Read-only deque wrapper layered on UnmodifiableQueue: pop() is refused and peekLast() reads from
 * the deque returned by unbox(), which of() binds to the given instance.
 */
package nut.java.portable.lib.common.util.collection.core;

import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.lite.lite.exception.NutUnsupportedOperationException;

public abstract class UnmodifiableDequeue<T, A extends _IDequeue<T>> extends UnmodifiableQueue<T, A> implements _IDequeue<T> {

    //region Static Constructor

    public static <T> _IDequeue<T> of(_IDequeue<T> dequeue) {

        return new UnmodifiableDequeue<T, _IDequeue<T>>() {
            @Override
            protected _IDequeue<T> unbox() {
                return dequeue;
            }
        };
    }

    //endregion


    //region Override Methods

    @Override
    public T pop() {
        // Refused unconditionally; the backing deque is never touched.
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }

    @Override
    public T peekLast() {
        // A non-removing read of the tail element, so it is passed through.
        return this.unbox().peekLast();
    }

    //endregion
}
