/*
 * Extends UnmodifiableIterator to a read-only _IListIterator view. Moves in either direction and
 * index reads are forwarded to the wrapped iterator. replace and add always throw
 * NutUnsupportedOperationException without touching it.
 */
package nut.java.portable.lib.common.util.iterator;

import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.lite.lite.exception.NutUnsupportedOperationException;

public abstract class UnmodifiableListIterator<T, A extends _IListIterator<T>>
        extends UnmodifiableIterator<T, A> implements _IListIterator<T>
{

    public static <T> _IListIterator<T> of(final _IListIterator<T> iterator)
    {
        return new UnmodifiableListIterator<T, _IListIterator<T>>()
        {
            @Override
            protected _IListIterator<T> unbox()
            {
                return iterator;
            }
        };
    }

    @Override
    public int nextIndex()
    {
        return unbox().nextIndex();
    }

    @Override
    public int prevIndex()
    {
        return unbox().prevIndex();
    }

    @Override
    public boolean hasPrev()
    {
        return unbox().hasPrev();
    }

    @Override
    public T prev()
    {
        return unbox().prev();
    }

    @Override
    public void replace(final T t)
    {
        // This throws for every argument, null included, and in every cursor state, so the wrapped
        // iterator's position and contents stay as they were.
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }

    @Override
    public void add(final T t)
    {
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }
}
