/*
 * Adapts a java.util.Iterator to the library's _IIterator and translates standard runtime
 * exceptions into library ones. next maps ConcurrentModificationException to
 * NutConcurrentModificationException, passing the original along. It maps NoSuchElementException
 * to NutNoSuchElementException without the original. remove maps IllegalStateException to
 * NutIllegalStateException with the "iterator" option. Each instance owns a new NutLock.
 */
package nut.java.portable.lib.common.util.iterator;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.exception.NutConcurrentModificationException;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.lite.lite.exception.NutIllegalStateException;
import nut.java.portable.lib.common.lite.lite.exception.NutNoSuchElementException;
import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.reflect.common.API;

@API
public abstract class JavaIterator<T, A extends Iterator<T>>
        extends _Object implements _IIterator<T>
{
    @Override
    public NutLock getLock()
    {
        return lock;
    }

    private final NutLock lock = new NutLock();

    public static <T> _IIterator<T> of(final Iterator<T> iterator)
    {
        return new JavaIterator<T, Iterator<T>>()
        {
            @Override
            protected Iterator<T> unbox()
            {
                return iterator;
            }
        };
    }

    @Override
    public T next()
    {
        try
        {
            return unbox().next();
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
    public void remove()
    {
        try
        {
            // IllegalStateException here means remove came before next, or came twice after one
            // next. Other exceptions, such as UnsupportedOperationException from a read-only
            // source, pass through untranslated.
            unbox().remove();
        }
        catch (IllegalStateException e)
        {
            throw _HandlerException.newOptionInstance(
                    NutIllegalStateException::new,
                    "iterator");
        }
    }

    @Override
    public boolean hasNext()
    {
        return unbox().hasNext();
    }

    protected abstract A unbox();
}
