/*
 * Turns a supplier into a spliterator that yields exactly as many values as the given size,
 * calling the supplier once per advance. The count is kept in a plain field, and trySplit never
 * splits.
 */
package nut.java.portable.lib.common.util.spliterator;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.lite.lite.function.core._IConsumer;
import nut.java.portable.lib.common.lite.lite.function.core._ISupplier;
import nut.java.portable.lib.common.lock.NutLock;

public class SupplierSpliterator<T> extends _Object implements _ISpliterator<T>
{
    private final _ISupplier<T> supplier;
    /**
     * Counts down by one per successful advance; a zero or negative starting size yields no
     * elements.
     */
    private long remainingSize;
    private final NutLock lock = new NutLock();

    @Override
    public NutLock getLock() { return lock; }

    public SupplierSpliterator( final _ISupplier<T> supplier , final long size )
    {
        this.supplier = supplier;
        this.remainingSize = size;
    }

    @Override
    public int characteristics()
    {
        // Only IMMUTABLE is reported, not SIZED, even though estimateSize returns the exact count
        // left.
        return IMMUTABLE;
    }

    @Override
    public long estimateSize()
    {
        return remainingSize;
    }

    @Override
    public boolean tryAdvanceNut(final _IConsumer<T> action)
    {
        if ( remainingSize <= 0 )
        {
            return false;
        }
        // Decremented before the supplier runs, so a supplier that throws still uses up one
        // element.
        remainingSize--;
        action.perform( supplier.doProcess() );
        return true;
    }

    @Override
    public _ISpliterator<T> trySplit()
    {
        // Returning null means a parallel stream over this spliterator processes it in one piece.
        return null;
    }
}
