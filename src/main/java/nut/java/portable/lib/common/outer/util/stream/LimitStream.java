package nut.java.portable.lib.common.outer.util.stream;

import nut.java.portable.lib.common.util.atomic.NutAtomicLong;
import nut.java.portable.lib.common.util.stream._IDown;
import nut.java.portable.lib.common.util.stream._IUp;

/**
 * Passes on the first elements, as many as the limit, then cancels the upstream.
 *
 * @param <T> type of the elements
 */
public class LimitStream<T> extends ProcessorStream<T> {

    private final NutAtomicLong remaining;

    public LimitStream(final _IUp<T> up, final NutAtomicLong maxSize) {
        super(up);
        this.remaining = maxSize;
    }

    @Override
    protected _IDown<T> executor() {
        return element -> {
            final long left = remaining.decrementAndGet();
            if (left >= 0L)
                downstream().perform(element);
            if (left <= 0L)
                cancel().setTrue();
        };
    }
}
