/*
 * Chains two _IListIterators into one list cursor, with the first's elements placed before the
 * second's. Forward moves use the first until it is drained, and backward moves use the second
 * until it is back at its start. lastIterator records which one returned the latest element, so
 * remove and replace act on that iterator. Indexes are the sum of both cursors.
 */
package nut.java.portable.lib.common.util.iterator;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.lite.lite.exception.NutIllegalStateException;
import nut.java.portable.lib.common.lock.NutLock;

public abstract class CompositeListIterator<T, A extends _IListIterator<T>, B extends _IListIterator<T>>
        extends _Object implements _IListIterator<T>
{
    @Override
    public NutLock getLock()
    {
        return lock;
    }

    private final NutLock lock = new NutLock();

    public static <T> _IListIterator<T> of(final _IListIterator<T> iterator1,
                                           final _IListIterator<T> iterator2)
    {
        return new CompositeListIterator<T, _IListIterator<T>, _IListIterator<T>>()
        {
            @Override
            protected _IListIterator<T> unbox1()
            {
                return iterator1;
            }

            @Override
            protected _IListIterator<T> unbox2()
            {
                return iterator2;
            }
        };
    }

    private _IListIterator<T> lastIterator;

    @Override
    public T next()
    {
        lastIterator = unbox1().hasNext() ?
                unbox1() :
                unbox2();
        return lastIterator.next();
    }

    @Override
    public boolean hasNext()
    {
        return unbox1().hasNext() || unbox2().hasNext();
    }

    @Override
    public T prev()
    {
        // The second iterator is tried first because its elements come later. Example: with the
        // first holding a, b and the second holding c, prev from the end returns c, then b, then
        // a.
        if (unbox2().hasPrev())
        {
            return (lastIterator = unbox2()).prev();
        }
        else
        {
            return (lastIterator = unbox1()).prev();
        }
    }

    @Override
    public boolean hasPrev()
    {
        return unbox1().hasPrev() || unbox2().hasPrev();
    }

    @Override
    public int nextIndex()
    {
        // Example: the first has 3 elements and is drained (nextIndex 3), and the second has
        // returned one element (nextIndex 1). The combined nextIndex is 4, the position of the
        // second's next element.
        return unbox1().nextIndex() + unbox2().nextIndex();
    }

    @Override
    public int prevIndex()
    {
        return nextIndex() - 1;
    }

    @Override
    public void remove()
    {
        if (lastIterator == null)
        {
            throw _HandlerException.newOptionInstance(
                    NutIllegalStateException::new,
                    "iterator");
        }
        else
        {
            lastIterator.remove();
            lastIterator = null;
        }
    }

    @Override
    public void replace(final T t)
    {
        if (lastIterator == null)
        {
            throw _HandlerException.newOptionInstance(
                    NutIllegalStateException::new,
                    "iterator");
        }
        else
        {
            lastIterator.replace(t);
        }
    }

    @Override
    public void add(final T t)
    {
        // The insert goes where the cursor is: into the first while it has elements left,
        // otherwise into the second. At the boundary, the element therefore lands at the second's
        // start.
        if (unbox1().hasNext())
        {
            unbox1().add(t);
        }
        else
        {
            unbox2().add(t);
        }
    }

    protected abstract A unbox1();

    protected abstract B unbox2();
}
