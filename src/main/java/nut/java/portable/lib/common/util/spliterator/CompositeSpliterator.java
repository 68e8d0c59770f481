/*
 * Joins two spliterators into one, taking elements from the first until it is exhausted and then
 * from the second. Subclasses supply both sources through unbox1 and unbox2, and the static
 * factory wraps two given instances this way.
 */
package nut.java.portable.lib.common.util.spliterator;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.lite.lite.function.core._IConsumer;
import nut.java.portable.lib.common.lock.NutLock;

public abstract class CompositeSpliterator<T,A extends _ISpliterator<T>,B extends _ISpliterator<T>> extends _Object implements _ISpliterator<T>
{
    @Override
    public NutLock getLock()
    {
        return lock;
    }

    /**
     * Each composite instance creates its own lock, and getLock returns it.
     */
    private final NutLock lock = new NutLock();

    public static <T> _ISpliterator<T> of(
            final _ISpliterator<T>spliterator1,
            final _ISpliterator<T>spliterator2
    )
    {
        return new CompositeSpliterator<T, _ISpliterator<T>, _ISpliterator<T>>()
        {
            @Override
            protected _ISpliterator<T> unbox1()
            {
                return spliterator1;
            }

            @Override
            protected _ISpliterator<T> unbox2()
            {
                return spliterator2;
            }
        };
    }

    @Override
    public boolean tryAdvanceNut(final _IConsumer<T> action)
    {
        // The second source is consulted only after the first reports no element, so elements keep
        // first-then-second order.
        if(unbox1().tryAdvanceNut( action ))
        {
            return true;
        }
        return unbox2().tryAdvanceNut( action );
    }

    @Override
    public _ISpliterator<T> trySplit()
    {
        return unbox1().trySplit();
    }

    @Override
    public int characteristics()
    {
        // Only flags reported by both sources survive, and DISTINCT and SORTED are cleared because
        // joining two distinct or sorted runs can repeat values or break ordering.
        return unbox1().characteristics()
                & unbox2().characteristics()
                & ~(DISTINCT | SORTED);
    }

    @Override
    public long estimateSize()
    {
        // For example, source estimates of 3 and 4 give 7.
        return unbox1().estimateSize()
                + unbox2().estimateSize();
    }

    protected abstract A unbox1();
    protected abstract B unbox2();
}
