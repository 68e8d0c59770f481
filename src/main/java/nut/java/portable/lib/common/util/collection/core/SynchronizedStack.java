/*
 * Wraps a stack so that remove, peek and pop each run while holding the lock from lock() before
 * delegating to unbox(); other list operations come from SynchronizedList. of() returns an
 * anonymous subclass whose unbox() returns the given stack.
 */
package nut.java.portable.lib.common.util.collection.core;

import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.reflect.common.API;

@API
public abstract class SynchronizedStack<T, A extends _IStack<T>> extends SynchronizedList<T, A> implements _IStack<T> {

    //region Static Constructor

    public static <T> _IStack<T> of(_IStack<T> stack) {

        return new SynchronizedStack<T, _IStack<T>>() {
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

    @Override
    public T pop() {
        // Taking the element off happens inside the lock, and the handle is closed on return or on
        // exception.
        try (NutLock ignored = this.lock()) {
            return this.unbox().pop();
        }
    }

    //endregion
}
