package nut.java.portable.lib.common.outer.util.stream;

import nut.java.portable.lib.common.util.atomic.NutAtomicLong;
import nut.java.portable.lib.common.util.stream._IDown;
import nut.java.portable.lib.common.util.stream._IUp;

/**
 * Drops the first elements, as many as the count, and passes on the rest.
 *
 * @param <T> type of the elements
 */
public class SkipStream<T> extends ProcessorStream<T> {

    private final NutAtomicLong remaining;

    public SkipStream(final _IUp<T> up, final NutAtomicLong n) {
        super(up);
        this.remaining = n;
    }

    @Override
    protected _IDown<T> executor() {
        return element -> {
            if (remaining.decrementAndGet() < 0L)
                downstream().perform(element);
        };
    }
}
