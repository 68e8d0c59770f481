/*
 * Produces the long values from a start index up to, but not including, an end index, one per
 * advance. It can halve its remaining range to support parallel traversal.
 */
package nut.java.portable.lib.common.util.spliterator;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.lite.lite.function.core._IConsumer;
import nut.java.portable.lib.common.lock.NutLock;

public class LongSpliterator extends _Object implements _ISpliterator<Long>
{
    /**
     * Next value to hand out; it moves up by one on each advance and jumps to the midpoint when
     * the lower half is split off.
     */
    private long runningIndex;
    private final long endIndex;
    private final NutLock lock;
    @Override
    public NutLock getLock() { return lock; }

    public LongSpliterator( final long startInclusive , final long endExclusive )
    {
        this.runningIndex = startInclusive;
        this.endIndex = endExclusive;
        this.lock = new NutLock();
    }

    @Override
    public int characteristics()
    {
        return ORDERED | SIZED | NONNULL | SUBSIZED;
    }

    @Override
    public long estimateSize()
    {
        return endIndex - runningIndex;
    }

    @Override
    public boolean tryAdvanceNut(final _IConsumer<Long> action)
    {
        if ( estimateSize() == 0 )
        {
            return false;
        }
        action.perform( runningIndex++ );
        return true;
    }

    @Override
    public _ISpliterator<Long> trySplit()
    {
        final long startIndex = runningIndex;
        // Midpoint of the remaining range. For 10 to 20 this is 15, so the new spliterator takes
        // 10 through 14 and this one keeps 15 through 19. A single-value range such as 7 to 8
        // gives a midpoint of 7, equal to the start, so no split happens.
        final long middleIndex = ( startIndex + endIndex ) >> 1;

        if ( startIndex < middleIndex )
        {
            runningIndex = middleIndex;
            return new LongSpliterator( startIndex , middleIndex );
        }

        return null;
    }
}
