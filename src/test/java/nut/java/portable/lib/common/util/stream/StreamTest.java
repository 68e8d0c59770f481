/*
 * Tests the library's Stream on sequential pipelines, ranges over int, long and BigInteger,
 * short-circuiting operations, one-shot closing and parallel runs. The parallel tests compare
 * results and order with sequential ones, including streams over composite collections and over a
 * composite of two Java spliterators.
 */
package nut.java.portable.lib.common.util.stream;

import nut.java.portable.lib.common.LibraryTest;
import nut.java.portable.lib.common.lite.lite.exception.NutClosedException;
import nut.java.portable.lib.common.lite.lite.exception.NutIllegalStateException;
import nut.java.portable.lib.common.math.BigInteger;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.lib.common.util.outer.collector.Collectors;
import nut.java.portable.lib.common.util.outer.stream.BigIntegerStream;
import nut.java.portable.lib.common.util.outer.stream.IntStream;
import nut.java.portable.lib.common.util.outer.stream.LongStream;
import nut.java.portable.lib.common.util.spliterator.CompositeSpliterator;
import nut.java.portable.lib.common.util.spliterator.JavaSpliterator;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class StreamTest extends LibraryTest {

    @Test
    void sequentialPipelines() {
        assertEquals(_HandlerCollection.asList(20, 40),
                _HandlerCollection.arrayListOf(1, 2, 3, 4).stream().filter(i -> i % 2 == 0).map(i -> i * 10).collect(Collectors.toList()));
        // iterate is unbounded, so limit(4) alone stops it after 1, 2, 4, 8.
        assertEquals(_HandlerCollection.asList(1, 2, 4, 8), Stream.iterate(1, i -> i * 2).limit(4).collect(Collectors.toList()));
        assertEquals(15, Stream.of(1, 2, 3, 4, 5).reduce(0, Integer::sum));
        // The inner join keyed by String::length pairs each string with its length, giving ("a",
        // 1) and ("bb", 2).
        assertEquals(_HandlerCollection.asList(new JoinRow<>("a", 1), new JoinRow<>("bb", 2)),
                Stream.of("a", "bb").box(JoinStream.inner(String::length)).mapToRow().collect(Collectors.toList()));
        // rangeClosed includes its end, 1+2+3+4 = 10, while range excludes it, 0+1+2+3+4 = 10.
        assertEquals(10, IntStream.rangeClosed(1, 4).sum());
        assertEquals(10L, LongStream.range(0, 5).sum());
        assertEquals(BigInteger.valueOf(6), BigIntegerStream.rangeClosed(BigInteger.valueOf(1), BigInteger.valueOf(3)).sum());
    }

    @Test
    void shortCircuitsAndClosing() {
        // takeWhileInclusive keeps 1 and 2 and also the first failing element, 3, then stops, so
        // the trailing 1 is not taken.
        assertEquals(_HandlerCollection.asList(1, 2, 3), Stream.of(1, 2, 3, 4, 1).takeWhileInclusive(i -> i < 3).collect(Collectors.toList()));
        // Each inner stream is unbounded, so limit(3) must stop inside the first one, giving 10,
        // 11, 12.
        assertEquals(_HandlerCollection.asList(10, 11, 12),
                Stream.of(1, 2).flatMap(i -> Stream.iterate(i * 10, j -> j + 1)).limit(3).collect(Collectors.toList()));
        // On an empty stream allMatchNonEmpty is false, and findOne refuses more than one element.
        assertFalse(Stream.<Integer>empty().allMatchNonEmpty(i -> true));
        assertThrows(NutIllegalStateException.class, () -> Stream.of(1, 2).findOne());
        int[] closes = {0};
        // closing() makes the terminal operation close the stream. The first count runs the close
        // handler once, and a second count is refused as closed.
        var stream = Stream.of(1, 2).onClose(() -> closes[0]++).closing();
        assertEquals(2L, stream.count());
        assertThrows(NutClosedException.class, stream::count);
        assertEquals(1, closes[0]);
    }

    @Test
    void parallelReduceGivesSequentialResult() {
        var list = _HandlerCollection.asList(IntStream.range(0, 1000).collect(Collectors.toList()));
        assertEquals(list.stream().reduce(0, Integer::sum), list.parallelStream().reduce(0, Integer::sum));
        assertEquals(list, list.parallelStream().collect(Collectors.toList()));
        // Every element must be mapped on a common pool worker thread, none on the calling thread.
        assertTrue(list.parallelStream().map(i -> Thread.currentThread().getName()).allMatch(n -> n.startsWith("ForkJoinPool-common-worker-")));
    }

    @Test
    void parallelStreamOverACompositeKeepsTheFirstPartFirst() {
        var rest = _HandlerCollection.asList(IntStream.range(1, 1000).collect(Collectors.toList()));
        // The composite is [0] followed by 1..999, and the parallel collect must still yield
        // 0..999 in order.
        assertEquals(IntStream.range(0, 1000).collect(Collectors.toList()),
                _HandlerCollection.factory().compositeCollectionOf(_HandlerCollection.asList(0), rest).parallelStream().collect(Collectors.toList()));
    }

    @Test
    void theJavaViewOfACompositeOfTwoSortedSetsStillSortsAndDropsDuplicates() {
        // The two sets give 1, 3 and 2, 3. Through the Java view, distinct and sorted must turn 1,
        // 3, 2, 3 into 1, 2, 3.
        var composite = CompositeSpliterator.of(JavaSpliterator.of(new java.util.TreeSet<>(java.util.List.of(1, 3)).spliterator()),
                JavaSpliterator.of(new java.util.TreeSet<>(java.util.List.of(2, 3)).spliterator()));
        assertArrayEquals(new Object[]{1, 2, 3}, Stream.ofSpliterator(composite).api().distinct().sorted().toArray());
    }
}
