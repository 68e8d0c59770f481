/*
 * Wraps an _IIterable so that iterators and spliterators are created under the wrapped object's
 * lock. The results are themselves wrapped by SynchronizedIterator or SynchronizedSpliterator.
 * getLock returns the wrapped object's NutLock, so lock() here contends with other code that locks
 * the same iterable.
 */
package nut.java.portable.lib.common.util.iterable;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.lib.common.util.iterator.SynchronizedIterator;
import nut.java.portable.lib.common.util.iterator._IIterator;
import nut.java.portable.lib.common.util.spliterator.SynchronizedSpliterator;
import nut.java.portable.lib.common.util.spliterator._ISpliterator;

public abstract class SynchronizedIterable<T, A extends _IIterable<T>> extends _Object implements _IIterable<T>
{

    @Override
    public NutLock getLock()
    {
        return unbox().getLock();
    }

    public static <T> _IIterable<T> of(final _IIterable<T> iterable)
    {
        return new SynchronizedIterable<T, _IIterable<T>>()
        {
            @Override
            protected _IIterable<T> unbox()
            {
                return iterable;
            }
        };
    }

    @Override
    public _IIterator<T> iterator()
    {
        // The lock is held only while the inner iterator is obtained and wrapped;
        // try-with-resources closes it before the wrapper is returned. Later calls on the result
        // take a lock per call inside SynchronizedIterator.
        try (NutLock ignored = lock())
        {
            return SynchronizedIterator.of(unbox().iterator());
        }
    }

    @Override
    public _ISpliterator<T> spliterator()
    {
        try (NutLock ignored = lock())
        {
            return SynchronizedSpliterator.of(unbox().spliterator());
        }
    }

    protected abstract A unbox();
}
