/*
 * Wraps a Stream of Long values with range builders, sum and average, and maps that narrow to
 * Character or Byte. range takes int bounds and widens them to long for LongSpliterator.
 */
package nut.java.portable.lib.common.util.outer.stream;

import nut.java.portable.lib.common.util.outer.collector.Collectors;
import nut.java.portable.lib.common.util.spliterator.LongSpliterator;
import nut.java.portable.lib.common.util.stream.BoxStream;
import nut.java.portable.lib.common.util.stream.Stream;

public class LongStream extends BoxStream<Long, LongStream> {
    public LongStream(Stream<Long> internalStream) {
        super(internalStream);
    }

    public static LongStream range(int startInclusive, int endExclusive) {
        // The bounds are int, so a range can only start and end within int values, even though its
        // elements are longs.
        return ofSpliterator(new LongSpliterator(startInclusive, endExclusive), false).box(LongStream::new);
    }

    public static LongStream rangeClosed(int startInclusive, int endInclusive) {
        return range(startInclusive, endInclusive + 1);
    }

    public double average() {
        return collect(Collectors.averagingLong(number -> number));
    }

    public long sum() {
        return collect(Collectors.summingLong(number -> number));
    }
    public Stream<Character> mapToCharacter(){
        return map(c -> (char) (int) (long) c);
    }
    public Stream<Byte> mapToByte(){
        // The value is narrowed from long to int and then to byte, keeping the low eight bits, so
        // 256L gives 0 and 257L gives 1.
        return map(c -> (byte) (int) (long) c);
    }
    @Override
    protected LongStream newBox(Stream<Long> internalStream) {
        return new LongStream(internalStream);
    }
}
