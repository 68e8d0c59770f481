/*
 * A list iterator over no elements. Its cursor sits before index 0, so nextIndex is 0 and
 * prevIndex is -1, and both hasNext and hasPrev are false. Moving either way throws a
 * no-such-element exception. replace throws an illegal-state exception because no element was ever
 * returned, and add throws an unsupported-operation exception.
 */
package nut.java.portable.lib.common.util.iterator;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.lite.lite.exception.NutIllegalStateException;
import nut.java.portable.lib.common.lite.lite.exception.NutNoSuchElementException;
import nut.java.portable.lib.common.lite.lite.exception.NutUnsupportedOperationException;
import nut.java.portable.lib.common.lock.NutLock;

public class EmptyListIterator<T> extends _Object implements _IListIterator<T>
{
    /**
     * Each instance owns a separate lock, so locking one empty iterator never blocks another.
     */
    private final NutLock lock = new NutLock();

    @Override
    public NutLock getLock()
    {
        return lock;
    }

    @Override
    public boolean hasNext()
    {
        return false;
    }

    @Override
    public T next()
    {
        throw _HandlerException.newInstance(NutNoSuchElementException::new);
    }

    @Override
    public boolean hasPrev()
    {
        return false;
    }

    @Override
    public T prev()
    {
        throw _HandlerException.newInstance(NutNoSuchElementException::new);
    }

    @Override
    public int nextIndex()
    {
        return 0;
    }

    @Override
    public int prevIndex()
    {
        return -1;
    }

    @Override
    public void replace(final T t)
    {
        // No next or prev call can succeed, so there is never a current element to replace.
        throw _HandlerException.newOptionInstance(NutIllegalStateException::new, "iterator");
    }

    @Override
    public void add(final T t)
    {
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }
}
