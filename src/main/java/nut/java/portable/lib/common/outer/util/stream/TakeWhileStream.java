package nut.java.portable.lib.common.outer.util.stream;

import nut.java.portable.lib.common.lite.lite.function.core._IPredicate;
import nut.java.portable.lib.common.util.atomic.NutAtomicBoolean;
import nut.java.portable.lib.common.util.stream._IDown;
import nut.java.portable.lib.common.util.stream._IUp;

/**
 * Passes on the elements while they match a predicate, then cancels the upstream; an inclusive stream also passes on the first element that does not match.
 *
 * @param <T> type of the elements
 */
public class TakeWhileStream<T> extends ProcessorStream<T> {

    private final _IPredicate<T> predicate;
    private final NutAtomicBoolean taking;
    private final boolean inclusive;

    public TakeWhileStream(final _IUp<T> up, final _IPredicate<T> predicate, final NutAtomicBoolean taking, final boolean inclusive) {
        super(up);
        this.predicate = predicate;
        this.taking = taking;
        this.inclusive = inclusive;
    }

    @Override
    protected _IDown<T> executor() {
        return element -> {
            if (taking.isFalse())
                return;
            if (predicate.test(element)) {
                downstream().perform(element);
                return;
            }
            taking.set(false);
            cancel().setTrue();
            if (inclusive)
                downstream().perform(element);
        };
    }
}
