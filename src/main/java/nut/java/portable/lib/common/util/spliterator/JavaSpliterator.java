/*
 * Wraps a standard java.util.Spliterator so it can be used through the library's spliterator
 * interface. Characteristics and size pass straight through. Advancing turns the standard
 * ConcurrentModificationException into the library's exception type, and each split is wrapped
 * again through the static factory.
 */
package nut.java.portable.lib.common.util.spliterator;

import java.util.ConcurrentModificationException;
import java.util.Spliterator;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.exception.NutConcurrentModificationException;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.lite.lite.function.core._IConsumer;
import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.reflect.common.API;

@API
public abstract class JavaSpliterator<T,A extends Spliterator<T>> extends _Object implements _ISpliterator<T>
{
    @Override
    public NutLock getLock()
    {
        return lock;
    }

    private final NutLock lock = new NutLock();

    public static <T> _ISpliterator<T> of(final Spliterator<T>spliterator)
    {
        return new JavaSpliterator<T, Spliterator<T>>()
        {
            @Override
            protected Spliterator<T> unbox()
            {
                return spliterator;
            }
        };
    }

    @Override
    public int characteristics()
    {
        return unbox().characteristics();
    }

    @Override
    public long estimateSize()
    {
        return unbox().estimateSize();
    }

    @Override
    public boolean tryAdvanceNut(final _IConsumer<T> action)
    {
        try
        {
            // The library consumer is passed directly as the Consumer argument of the standard
            // tryAdvance.
            return unbox().tryAdvance( action );
        }
        catch (ConcurrentModificationException e)
        {
            // The caught exception is handed to _HandlerException together with the
            // NutConcurrentModificationException constructor, and the result is thrown in place of
            // the standard exception.
            throw _HandlerException.newInstance( NutConcurrentModificationException::new , e );
        }
    }

    @Override
    public _ISpliterator<T> trySplit()
    {
        // A null split means the wrapped spliterator could not divide, so null is returned as is.
        final Spliterator<T> spliterator = unbox().trySplit();
        return (spliterator == null)?null:JavaSpliterator.of( spliterator );
    }

    protected abstract A unbox();
}
