/*
 * Adds the list-iterator calls to SynchronizedIterator, each run under the same lock, which is the
 * wrapped iterator's NutLock. next, hasNext, remove and the forEachRemaining methods are
 * inherited. Each call locks separately, so a check such as hasPrev followed by prev is not one
 * locked step. Another thread using this wrapper can move the cursor between the two calls.
 */
package nut.java.portable.lib.common.util.iterator;

import nut.java.portable.lib.common.lock.NutLock;

public abstract class SynchronizedListIterator<T, A extends _IListIterator<T>>
        extends SynchronizedIterator<T, A> implements _IListIterator<T>
{

    public static <T> _IListIterator<T> of(final _IListIterator<T> iterator)
    {
        return new SynchronizedListIterator<T, _IListIterator<T>>()
        {
            @Override
            protected _IListIterator<T> unbox()
            {
                return iterator;
            }
        };
    }

    @Override
    public void replace(final T t)
    {
        try (NutLock ignored = lock())
        {
            unbox().replace(t);
        }
    }

    @Override
    public void add(final T t)
    {
        try (NutLock ignored = lock())
        {
            unbox().add(t);
        }
    }

    @Override
    public int nextIndex()
    {
        try (NutLock ignored = lock())
        {
            return unbox().nextIndex();
        }
    }

    @Override
    public int prevIndex()
    {
        try (NutLock ignored = lock())
        {
            return unbox().prevIndex();
        }
    }

    @Override
    public T prev()
    {
        try (NutLock ignored = lock())
        {
            return unbox().prev();
        }
    }

    @Override
    public boolean hasPrev()
    {
        try (NutLock ignored = lock())
        {
            return unbox().hasPrev();
        }
    }
}
