/*
 * Adds peekLast and pop to the synchronized queue wrapper, each run under lock() against the
 * dequeue returned by unbox(); of wraps a fixed dequeue in an anonymous subclass.
 */
package nut.java.portable.lib.common.util.collection.core;

import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.reflect.common.API;

@API
public abstract class SynchronizedDequeue<T, A extends _IDequeue<T>>
        extends SynchronizedQueue<T, A> implements _IDequeue<T> {
    public static <T> _IDequeue<T> of(_IDequeue<T> queue) {
        return new SynchronizedDequeue<T, _IDequeue<T>>() {
            @Override
            protected _IDequeue<T> unbox() {
                return queue;
            }
        };
    }

    @Override
    public T peekLast() {
        try (final NutLock ignored = lock()) {
            return unbox().peekLast();
        }
    }

    @Override
    public T pop() {
        try (final NutLock ignored = lock()) {
            return unbox().pop();
        }
    }
}
