/*
 * Read-only view of an _IIterator: hasNext and next are forwarded to the wrapped iterator, but
 * remove is not forwarded to it here. getLock returns the wrapped iterator's lock, so both are
 * guarded by one NutLock.
 */
package nut.java.portable.lib.common.util.iterator;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.lock.NutLock;

public abstract class UnmodifiableIterator<T, A extends _IIterator<T>>
        extends _Object implements _IIterator<T>
{

    @Override
    public NutLock getLock()
    {
        return unbox().getLock();
    }

    public static <T> _IIterator<T> of(final _IIterator<T> iterator)
    {
        return new UnmodifiableIterator<T, _IIterator<T>>()
        {
            @Override
            protected _IIterator<T> unbox()
            {
                return iterator;
            }
        };
    }

    @Override
    public boolean hasNext()
    {
        return unbox().hasNext();
    }

    @Override
    public T next()
    {
        return unbox().next();
    }

    protected abstract A unbox();
}
