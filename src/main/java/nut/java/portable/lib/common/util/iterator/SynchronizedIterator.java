/*
 * Wraps an _IIterator so that each call runs inside a try-with-resources block holding the lock
 * taken with lock(). The lock is closed when the call returns or throws. getLock returns the
 * wrapped iterator's own NutLock, so this wrapper and code that locks that iterator directly
 * contend for one lock.
 */
package nut.java.portable.lib.common.util.iterator;

import java.util.function.Consumer;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.lite.lite.function.core._IConsumer;
import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.reflect.common.API;

@API
public abstract class SynchronizedIterator<T, A extends _IIterator<T>>
        extends _Object implements _IIterator<T>
{

    @Override
    public NutLock getLock()
    {
        return unbox().getLock();
    }

    public static <T> _IIterator<T> of(final _IIterator<T> iterator)
    {
        return new SynchronizedIterator<T, _IIterator<T>>()
        {
            @Override
            protected _IIterator<T> unbox()
            {
                return iterator;
            }
        };
    }

    @Override
    public T next()
    {
        try (NutLock ignored = lock())
        {
            return unbox().next();
        }
    }

    @Override
    public boolean hasNext()
    {
        try (NutLock ignored = lock())
        {
            return unbox().hasNext();
        }
    }

    @Override
    public void remove()
    {
        try (NutLock ignored = lock())
        {
            unbox().remove();
        }
    }

    @Override
    public void forEachRemainingNut(final _IConsumer<T> action)
    {
        try (NutLock ignored = lock())
        {
            unbox().forEachRemainingNut(action);
        }
    }

    @Override
    public void forEachRemaining(final Consumer<? super T> action)
    {
        // This is routed through forEachRemainingNut so the whole remaining traversal runs under
        // one lock hold instead of one hold per element. The action therefore runs while the lock
        // is held.
        forEachRemainingNut(action::accept);
    }

    protected abstract A unbox();
}
