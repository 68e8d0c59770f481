/*
 * Extends JavaIterator with the backward moves and edits of a java.util.ListIterator, mapped to
 * _IListIterator names: hasPrevious to hasPrev, previous to prev, previousIndex to prevIndex, and
 * set to replace. next, hasNext, remove and the lock are inherited. The same exception translation
 * is applied to prev, add and replace.
 */
package nut.java.portable.lib.common.util.iterator;

import java.util.ConcurrentModificationException;
import java.util.ListIterator;
import java.util.NoSuchElementException;

import nut.java.portable.lib.common.exception.NutConcurrentModificationException;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.lite.lite.exception.NutIllegalStateException;
import nut.java.portable.lib.common.lite.lite.exception.NutNoSuchElementException;
import nut.java.portable.reflect.common.API;

@API
public abstract class JavaListIterator<T, A extends ListIterator<T>>
        extends JavaIterator<T, A> implements _IListIterator<T>
{
    @Override
    public int nextIndex()
    {
        return unbox().nextIndex();
    }

    @Override
    public int prevIndex()
    {
        return unbox().previousIndex();
    }

    @Override
    public boolean hasPrev()
    {
        return unbox().hasPrevious();
    }

    @Override
    public T prev()
    {
        try
        {
            // As with next, a NoSuchElementException at the start of the list becomes a
            // NutNoSuchElementException built without the original.
            return unbox().previous();
        }
        catch (ConcurrentModificationException e)
        {
            throw _HandlerException.newInstance(NutConcurrentModificationException::new,
                    e);
        }
        catch (NoSuchElementException e)
        {
            throw _HandlerException.newInstance(NutNoSuchElementException::new);
        }
    }

    @Override
    public void add(final T t)
    {
        try
        {
            unbox().add(t);
        }
        catch (ConcurrentModificationException e)
        {
            throw _HandlerException.newInstance(NutConcurrentModificationException::new,
                    e);
        }
    }

    @Override
    public void replace(final T t)
    {
        try
        {
            // ListIterator.set throws IllegalStateException when neither next nor previous was
            // called, or when remove or add came after the last move. Here that exception becomes
            // NutIllegalStateException.
            unbox().set(t);
        }
        catch (ConcurrentModificationException e)
        {
            throw _HandlerException.newInstance(NutConcurrentModificationException::new,
                    e);
        }
        catch (IllegalStateException e)
        {
            throw _HandlerException.newOptionInstance(
                    NutIllegalStateException::new,
                    "iterator");
        }
    }
}
