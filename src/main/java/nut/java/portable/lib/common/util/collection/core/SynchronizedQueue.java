/*
 * Wraps a queue so that poll, remove and peek each run while holding the lock from lock(), with
 * everything else inherited from SynchronizedList. of() returns an anonymous subclass whose
 * unbox() returns the given queue, so all calls land on that one instance.
 */
package nut.java.portable.lib.common.util.collection.core;

import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.reflect.common.API;

@API
public abstract class SynchronizedQueue<T, A extends _IQueue<T>> extends SynchronizedList<T, A> implements _IQueue<T> {

    //region Static Constructor

    public static <T> _IQueue<T> of(_IQueue<T> queue) {

        return new SynchronizedQueue<T, _IQueue<T>>() {
            @Override
            protected _IQueue<T> unbox() {
                return queue;
            }
        };
    }

    //endregion


    //region Override Methods

    @Override
    public T poll() {
        // The try-with-resources block closes the lock handle whether the delegate returns an
        // element or throws.
        try (NutLock ignored = this.lock()) {
            return this.unbox().poll();
        }
    }

    @Override
    public T remove() {
        try (NutLock ignored = this.lock()) {
            return this.unbox().remove();
        }
    }

    @Override
    public T peek() {
        try (NutLock ignored = this.lock()) {
            return this.unbox().peek();
        }
    }

    //endregion
}
