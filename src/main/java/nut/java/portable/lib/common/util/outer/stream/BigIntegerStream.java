/*
 * Wraps a Stream of BigInteger values and adds range builders plus sum and average. range hands a
 * BigIntegerSpliterator to ofSpliterator and boxes the result with this class's constructor, and
 * rangeClosed reuses range. sum and average collect with an identity mapper, so each one consumes
 * the stream.
 */
package nut.java.portable.lib.common.util.outer.stream;

import nut.java.portable.lib.common.math.BigDecimal;
import nut.java.portable.lib.common.math.BigInteger;
import nut.java.portable.lib.common.util.outer.collector.Collectors;
import nut.java.portable.lib.common.util.spliterator.BigIntegerSpliterator;
import nut.java.portable.lib.common.util.stream.BoxStream;
import nut.java.portable.lib.common.util.stream.Stream;

public class BigIntegerStream extends BoxStream<BigInteger, BigIntegerStream> {
    public BigIntegerStream(Stream<BigInteger> internalStream) {
        super(internalStream);
    }

    public static BigIntegerStream range(BigInteger startInclusive, BigInteger endExclusive) {
        return ofSpliterator(new BigIntegerSpliterator(startInclusive, endExclusive), false).box(BigIntegerStream::new);
    }

    public static BigIntegerStream rangeClosed(BigInteger startInclusive, BigInteger endInclusive) {
        // Adding one turns the inclusive end into range's exclusive end: rangeClosed(2, 4) becomes
        // range(2, 5), which yields 2, 3 and 4.
        return range(startInclusive, endInclusive.addOne());
    }

    public BigDecimal average() {
        return collect(Collectors.averagingBigInteger(number -> number));
    }

    public BigInteger sum() {
        return collect(Collectors.summingBigInteger(number -> number));
    }

    @Override
    protected BigIntegerStream newBox(Stream<BigInteger> internalStream) {
        return new BigIntegerStream(internalStream);
    }
}
