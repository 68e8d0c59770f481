/*
 * Presents a library _IIterator as a java.util.Iterator for code that expects the standard type.
 * hasNext, next and remove forward to unbox() unchanged, so any exception the wrapped iterator
 * throws reaches the caller as it is. getLock shares the wrapped iterator's NutLock.
 */
package nut.java.portable.lib.common.util.iterator;

import java.util.Iterator;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.lib.common.lock._ILockAble;
import nut.java.portable.reflect.common.API;

@API
public abstract class APIIterator<T, A extends _IIterator<T>> extends _Object implements Iterator<T>, _ILockAble
{

    @Override
    public NutLock getLock()
    {
        return unbox().getLock();
    }

    public static <T> Iterator<T> of(final _IIterator<T> iterator)
    {
        return new APIIterator<T, _IIterator<T>>()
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

    @Override
    public void remove()
    {
        unbox().remove();
    }

    protected abstract A unbox();
}
