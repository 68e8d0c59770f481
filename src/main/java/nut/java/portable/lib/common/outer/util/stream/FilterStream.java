/*
 * Forwards an upstream element to the down only when the predicate returns true for it; any other
 * element is dropped and never reaches the down.
 */
package nut.java.portable.lib.common.outer.util.stream;

import nut.java.portable.lib.common.lite.lite.function.core._IPredicate;
import nut.java.portable.lib.common.util.stream._IDown;
import nut.java.portable.lib.common.util.stream._IUp;

/**
 * Passes on the elements that match a predicate.
 *
 * @param <T> type of the elements
 */
public class FilterStream<T> extends ProcessorStream<T> {

    private final _IPredicate<T> predicate;

    public FilterStream(final _IUp<T> up, final _IPredicate<T> predicate) {
        super(up);
        this.predicate = predicate;
    }

    @Override
    public _IUp<T> trySplit() {
        // Each split part gets its own filter over the same predicate instance, and null comes
        // back when the upstream cannot split.
        return trySplit((_IUp<T> split) -> new FilterStream<>(split, predicate));
    }

    @Override
    protected _IDown<T> executor() {
        return element -> {
            if (predicate.test(element))
                downstream().perform(element);
        };
    }
}
