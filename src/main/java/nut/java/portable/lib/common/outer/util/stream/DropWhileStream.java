package nut.java.portable.lib.common.outer.util.stream;

import nut.java.portable.lib.common.lite.lite.function.core._IPredicate;
import nut.java.portable.lib.common.util.atomic.NutAtomicBoolean;
import nut.java.portable.lib.common.util.stream._IDown;
import nut.java.portable.lib.common.util.stream._IUp;

/**
 * Drops the elements while they match a predicate and passes on the rest; an inclusive stream also drops the first element that does not match.
 *
 * @param <T> type of the elements
 */
public class DropWhileStream<T> extends ProcessorStream<T> {

    private final _IPredicate<T> predicate;
    private final NutAtomicBoolean dropping;
    private final boolean inclusive;

    public DropWhileStream(final _IUp<T> up, final _IPredicate<T> predicate, final NutAtomicBoolean dropping, final boolean inclusive) {
        super(up);
        this.predicate = predicate;
        this.dropping = dropping;
        this.inclusive = inclusive;
    }

    @Override
    protected _IDown<T> executor() {
        return element -> {
            if (dropping.isTrue()) {
                if (predicate.test(element))
                    return;
                dropping.set(false);
                if (inclusive)
                    return;
            }
            downstream().perform(element);
        };
    }
}
