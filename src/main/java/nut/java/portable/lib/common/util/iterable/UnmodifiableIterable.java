/*
 * Wraps an _IIterable so that the iterators it hands out are read-only views made by
 * UnmodifiableIterator.of, which forwards only hasNext and next. The lock is the wrapped object's,
 * so locking either one takes the same NutLock.
 */
package nut.java.portable.lib.common.util.iterable;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.lib.common.util.iterator.UnmodifiableIterator;
import nut.java.portable.lib.common.util.iterator._IIterator;
import nut.java.portable.lib.common.util.spliterator._ISpliterator;

public abstract class UnmodifiableIterable<T, A extends _IIterable<T>> extends _Object implements _IIterable<T>
{

    @Override
    public NutLock getLock()
    {
        return unbox().getLock();
    }

    public static <T> _IIterable<T> of(final _IIterable<T> iterable)
    {
        return new UnmodifiableIterable<T, _IIterable<T>>()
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
        // Each call makes a new read-only wrapper around a fresh iterator from the wrapped
        // iterable.
        return UnmodifiableIterator.of(unbox().iterator());
    }

    @Override
    public _ISpliterator<T> spliterator()
    {
        return unbox().spliterator();
    }

    protected abstract A unbox();
}
