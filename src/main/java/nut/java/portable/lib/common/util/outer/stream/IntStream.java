/*
 * Wraps a Stream of Integer values with the same range, sum and average structure as the
 * BigInteger wrapper. It adds two maps that narrow each value to a Character or a Byte.
 */
package nut.java.portable.lib.common.util.outer.stream;

import nut.java.portable.lib.common.util.outer.collector.Collectors;
import nut.java.portable.lib.common.util.spliterator.IntSpliterator;
import nut.java.portable.lib.common.util.stream.BoxStream;
import nut.java.portable.lib.common.util.stream.Stream;

public class IntStream extends BoxStream<Integer, IntStream> {
    public IntStream(Stream<Integer> internalStream) {
        super(internalStream);
    }

    public static IntStream range(int startInclusive, int endExclusive) {
        return ofSpliterator(new IntSpliterator(startInclusive, endExclusive), false).box(IntStream::new);
    }

    public static IntStream rangeClosed(int startInclusive, int endInclusive) {
        // endInclusive + 1 becomes range's exclusive bound, so rangeClosed(0, 3) yields 0, 1, 2
        // and 3.
        return range(startInclusive, endInclusive + 1);
    }

    public double average() {
        return collect(Collectors.averagingInt(number -> number));
    }

    public int sum() {
        return collect(Collectors.summingInt(number -> number));
    }
    public Stream<Character> mapToCharacter(){
        // Each Integer is unboxed and then cast to char, which keeps its low sixteen bits, so
        // 65601 (65536 + 65) gives the same char as 65.
        return map(c -> (char) (int) c);
    }
    public Stream<Byte> mapToByte(){
        // The byte cast keeps the low eight bits, so 300 becomes 44 and 128 becomes -128.
        return map(c -> (byte) (int) c);
    }
    @Override
    protected IntStream newBox(Stream<Integer> internalStream) {
        return new IntStream(internalStream);
    }
}
