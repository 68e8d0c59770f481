/*
 * Terminal stream that runs its upstream and reports whether the predicate held for every element;
 * the flag starts true, so an empty stream gives true.
 */
package nut.java.portable.lib.common.outer.util.stream;

import nut.java.portable.lib.common.lite.lite.function.core._IPredicate;
import nut.java.portable.lib.common.util.stream._IDown;
import nut.java.portable.lib.common.util.stream._ITerminal;
import nut.java.portable.lib.common.util.stream._IUp;

/**
 * Tells whether every element matches a predicate; cancels the upstream at the first that does not.
 *
 * @param <T> type of the elements
 */
public class AllMatchStream<T> extends ProcessorStream<T> implements _ITerminal<Boolean> {

    private final _IPredicate<T> predicate;
    private boolean matched = true;

    public AllMatchStream(final _IUp<T> up, final _IPredicate<T> predicate) {
        super(up);
        this.predicate = predicate;
    }

    @Override
    public Boolean evaluate() {
        run();
        return matched;
    }

    @Override
    public AllMatchStream<T> trySplit() {
        // Each split part gets its own instance with the same predicate and its own matched flag.
        return trySplit((_IUp<T> split) -> new AllMatchStream<>(split, predicate));
    }

    @Override
    protected _IDown<T> executor() {
        return element -> {
            // Once matched is false, later elements skip the predicate, and cancel().setTrue()
            // asks the upstream to stop sending elements.
            if (matched && !predicate.test(element)) {
                matched = false;
                cancel().setTrue();
            }
        };
    }
}
