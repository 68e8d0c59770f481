/*
 * Terminal stream that counts the elements its upstream pushes and returns 0 for an empty stream.
 */
package nut.java.portable.lib.common.outer.util.stream;

import nut.java.portable.lib.common.util.stream._IDown;
import nut.java.portable.lib.common.util.stream._ITerminal;
import nut.java.portable.lib.common.util.stream._IUp;

/**
 * Counts the elements.
 *
 * @param <T> type of the elements
 */
public class CountStream<T> extends ProcessorStream<T> implements _ITerminal<Long> {

    private long count;

    public CountStream(final _IUp<T> up) {
        super(up);
    }

    @Override
    public Long evaluate() {
        // run() must finish before count is read, because the executor only increments it while
        // elements flow.
        run();
        return count;
    }

    @Override
    public CountStream<T> trySplit() {
        // Each split part starts its own count at zero with its own CountStream.
        return trySplit((_IUp<T> split) -> new CountStream<>(split));
    }

    @Override
    protected _IDown<T> executor() {
        return element -> count++;
    }
}
