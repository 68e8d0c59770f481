/*
 * Adapts a standard java.util.Spliterator of Map.Entry values to the library's spliterator
 * interface, converting each Map.Entry into the library's entry type as it is handed to the
 * consumer. Size and characteristics come straight from the wrapped spliterator. Each split is
 * wrapped again through the static factory, so it converts entries the same way.
 */
package nut.java.portable.lib.common.util.spliterator;

import java.util.Map;
import java.util.Spliterator;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.lite.lite.function.core._IConsumer;
import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.lib.common.util.entry.core.Entry;
import nut.java.portable.lib.common.util.entry.core._IEntry;
import nut.java.portable.reflect.common.API;

@API
public abstract class JavaEntrySpliterator<T,A,B extends Spliterator<Map.Entry<T,A>>>
        extends _Object
        implements _ISpliterator<_IEntry<T,A>>
{
    @Override
    public NutLock getLock()
    {
        return lock;
    }

    private final NutLock lock = new NutLock();

    public static <T,A> _ISpliterator<_IEntry<T,A>> of(final Spliterator<Map.Entry<T,A>>spliterator)
    {
        return new JavaEntrySpliterator<T,A,Spliterator<Map.Entry<T,A>>>()
        {
            @Override
            protected Spliterator<Map.Entry<T, A>> unbox()
            {
                return spliterator;
            }
        };
    }

    @Override
    public _ISpliterator<_IEntry<T,A>> trySplit()
    {
        // A null split from the wrapped spliterator means it cannot divide further, so null is
        // passed on rather than wrapped.
        final Spliterator<Map.Entry<T,A>> spliterator = unbox().trySplit();
        return (spliterator == null)?null:of(spliterator);
    }

    @Override
    public boolean tryAdvanceNut(final _IConsumer<_IEntry<T, A>> action)
    {
        // The action receives the result of Entry.ofApi for each Map.Entry, called inside the
        // standard tryAdvance callback.
        return unbox().tryAdvance( (Map.Entry<T,A>element)->action.perform( Entry.ofApi( element ) ) );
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

    protected abstract B unbox();
}
