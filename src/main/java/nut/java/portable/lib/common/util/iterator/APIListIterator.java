/*
 * Extends APIIterator to present an _IListIterator as a java.util.ListIterator. It maps the
 * standard names onto the library's: set to replace, hasPrevious to hasPrev, previous to prev, and
 * previousIndex to prevIndex. nextIndex and add keep their names. next, hasNext, remove and
 * getLock come from APIIterator.
 */
package nut.java.portable.lib.common.util.iterator;

import java.util.ListIterator;

import nut.java.portable.reflect.common.API;

@API
public abstract class APIListIterator<T, A extends _IListIterator<T>> extends APIIterator<T, A>
        implements ListIterator<T>
{

    @Override
    public void set(final T t)
    {
        unbox().replace(t);
    }

    public static <T> ListIterator<T> of(final _IListIterator<T> iterator)
    {
        return new APIListIterator<T, _IListIterator<T>>()
        {
            @Override
            protected _IListIterator<T> unbox()
            {
                return iterator;
            }
        };
    }

    @Override
    public boolean hasPrevious()
    {
        return unbox().hasPrev();
    }

    @Override
    public T previous()
    {
        return unbox().prev();
    }

    @Override
    public int nextIndex()
    {
        return unbox().nextIndex();
    }

    @Override
    public int previousIndex()
    {
        return unbox().prevIndex();
    }

    @Override
    public void add(final T t)
    {
        unbox().add(t);
    }
}
