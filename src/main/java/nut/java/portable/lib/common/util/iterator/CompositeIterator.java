/*
 * Chains two _IIterators so that the elements of the first are returned, then those of the second.
 * lastIterator remembers which inner iterator produced the latest element, so remove reaches the
 * right one. The composite has its own NutLock, separate from the locks of both inner iterators.
 */
package nut.java.portable.lib.common.util.iterator;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.lite.lite.exception.NutIllegalStateException;
import nut.java.portable.lib.common.lock.NutLock;

public abstract class CompositeIterator<T, A extends _IIterator<T>, B extends _IIterator<T>>
        extends _Object implements _IIterator<T>
{
    @Override
    public NutLock getLock()
    {
        return lock;
    }

    private final NutLock lock = new NutLock();

    public static <T> _IIterator<T> of(final _IIterator<T> iterator1,
                                       final _IIterator<T> iterator2)
    {
        return new CompositeIterator<T, _IIterator<T>, _IIterator<T>>()
        {
            @Override
            protected _IIterator<T> unbox1()
            {
                return iterator1;
            }

            @Override
            protected _IIterator<T> unbox2()
            {
                return iterator2;
            }
        };
    }

    /**
     * This is null before the first next and after each remove, so a second remove in a row fails.
     */
    private _IIterator<T> lastIterator;

    @Override
    public T next()
    {
        // The first iterator is used while it still has elements. Once it is drained, every call
        // goes to the second; if both are drained, the second's next decides what is thrown.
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

    protected abstract A unbox1();

    protected abstract B unbox2();
}
