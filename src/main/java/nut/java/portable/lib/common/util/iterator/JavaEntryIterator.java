/*
 * Adapts a java.util iterator over Map.Entry values into an _IIterator of library _IEntry values,
 * converting each entry with Entry.ofApi as it is returned. A ConcurrentModificationException from
 * next is rethrown as a NutConcurrentModificationException built from the original. hasNext and
 * remove forward unchanged. The iterator has its own NutLock.
 */
package nut.java.portable.lib.common.util.iterator;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Map;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.exception.NutConcurrentModificationException;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.lib.common.util.entry.core.Entry;
import nut.java.portable.lib.common.util.entry.core._IEntry;
import nut.java.portable.reflect.common.API;

@API
public abstract class JavaEntryIterator<T, A, B extends Iterator<Map.Entry<T, A>>> extends _Object
        implements _IIterator<_IEntry<T, A>>
{
    @Override
    public NutLock getLock()
    {
        return lock;
    }

    private final NutLock lock = new NutLock();

    public static <T, A> _IIterator<_IEntry<T, A>> of(final Iterator<Map.Entry<T, A>> iterator)
    {
        return new JavaEntryIterator<T, A, Iterator<Map.Entry<T, A>>>()
        {
            @Override
            protected Iterator<Map.Entry<T, A>> unbox()
            {
                return iterator;
            }
        };
    }

    @Override
    public _IEntry<T, A> next()
    {
        try
        {
            // Conversion happens on each call, so no entries are converted ahead of time. remove
            // still acts on the entry that the wrapped iterator returned last.
            return Entry.ofApi(unbox().next());
        }
        catch (ConcurrentModificationException e)
        {
            throw _HandlerException.newInstance(NutConcurrentModificationException::new,
                    e);
        }
    }

    @Override
    public void remove()
    {
        unbox().remove();
    }

    @Override
    public boolean hasNext()
    {
        return unbox().hasNext();
    }

    protected abstract B unbox();
}
