/*
 * Walks the half-open range from start to end one BigInteger at a time, with runningIndex as the
 * next value to give. trySplit hands off the lower half as a new spliterator and keeps the upper
 * half, so the two parts together cover each value once.
 */
package nut.java.portable.lib.common.util.spliterator;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.lite.lite.function.core._IConsumer;
import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.lib.common.math.BigInteger;

public class BigIntegerSpliterator extends _Object implements _ISpliterator<BigInteger>
{
    private BigInteger runningIndex;
    private final BigInteger endIndex;
    private final NutLock lock = new NutLock();

    @Override
    public NutLock getLock() { return lock; }

    public BigIntegerSpliterator( final BigInteger startInclusive , final BigInteger endExclusive )
    {
        this.runningIndex = startInclusive;
        this.endIndex = endExclusive;
    }

    @Override
    public int characteristics()
    {
        return ORDERED | SIZED | NONNULL | SUBSIZED;
    }

    @Override
    public long estimateSize()
    {
        final BigInteger size = endIndex.subtract( runningIndex );
        // The remaining size is clamped: zero when nothing is left, Long.MAX_VALUE when it needs
        // 64 bits or more, e.g. 0 to 2^70.
        return size.signum() <= 0 ? 0 : size.bitLength() < Long.SIZE ? size.longValue() : Long.MAX_VALUE;
    }

    @Override
    public boolean tryAdvanceNut(final _IConsumer<BigInteger> action)
    {
        if ( runningIndex.compareTo( endIndex ) >= 0 )
        {
            return false;
        }
        final BigInteger current = runningIndex;
        // The index moves before the action runs, so a value is consumed even if the action
        // throws.
        runningIndex = current.addOne();
        action.perform( current );
        return true;
    }

    @Override
    public _ISpliterator<BigInteger> trySplit()
    {
        final BigInteger startIndex = runningIndex;
        // e.g. 3 to 10 gives a middle of 6: the new spliterator covers 3 to 5 and this one keeps 6
        // to 9.
        final BigInteger middleIndex = startIndex.add( endIndex ).divide( BigInteger.TWO );

        // A range of one or no values gives a middle that is not above the start, e.g. 3 to 4
        // gives 3, so no split happens.
        if ( startIndex.compareTo( middleIndex ) < 0 )
        {
            runningIndex = middleIndex;
            return new BigIntegerSpliterator( startIndex , middleIndex );
        }

        return null;
    }
}
