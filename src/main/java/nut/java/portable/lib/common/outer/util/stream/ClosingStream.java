package nut.java.portable.lib.common.outer.util.stream;

import nut.java.portable.lib.common.util.stream._IUp;

/**
 * Passes on the elements of the upstream; a terminal operation closes it once done.
 *
 * @param <T> type of the elements
 */
public class ClosingStream<T> extends ProcessorStream<T> {

    public ClosingStream(final _IUp<T> up) {
        super(up);
    }

    @Override
    public _IUp<T> trySplit() {
        return trySplit((_IUp<T> split) -> new ClosingStream<>(split));
    }

    @Override
    public boolean isClosing() {
        return true;
    }
}
