/*
 * Read-only queue wrapper on UnmodifiableList: remove() throws and peek() reads the head of the
 * queue from unbox(), which of() binds to the given instance.
 */
package nut.java.portable.lib.common.util.collection.core;

import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.lite.lite.exception.NutUnsupportedOperationException;

public abstract class UnmodifiableQueue<T, A extends _IQueue<T>> extends UnmodifiableList<T, A> implements _IQueue<T> {

    //region Static Constructor

    public static <T> _IQueue<T> of(_IQueue<T> queue) {

        return new UnmodifiableQueue<T, _IQueue<T>>() {
            @Override
            protected _IQueue<T> unbox() {
                return queue;
            }
        };
    }

    //endregion


    //region Override Methods

    @Override
    public T remove() {
        // Head removal is refused even on an empty queue.
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }

    @Override
    public T peek() {
        // Peeking leaves the queue unchanged, so it is delegated.
        return this.unbox().peek();
    }

    //endregion
}
