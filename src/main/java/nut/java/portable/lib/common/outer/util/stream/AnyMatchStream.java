/*
 * Terminal stream that reports whether the predicate held for at least one element; the flag
 * defaults to false, so an empty stream gives false.
 */
package nut.java.portable.lib.common.outer.util.stream;

import nut.java.portable.lib.common.lite.lite.function.core._IPredicate;
import nut.java.portable.lib.common.util.stream._IDown;
import nut.java.portable.lib.common.util.stream._ITerminal;
import nut.java.portable.lib.common.util.stream._IUp;

/**
 * Tells whether some element matches a predicate; cancels the upstream at the first that does.
 *
 * @param <T> type of the elements
 */
public class AnyMatchStream<T> extends ProcessorStream<T> implements _ITerminal<Boolean> {

    private final _IPredicate<T> predicate;
    private boolean matched;

    public AnyMatchStream(final _IUp<T> up, final _IPredicate<T> predicate) {
        super(up);
        this.predicate = predicate;
    }

    @Override
    public Boolean evaluate() {
        run();
        return matched;
    }

    @Override
    public AnyMatchStream<T> trySplit() {
        // Split parts each hold their own flag and share only the predicate.
        return trySplit((_IUp<T> split) -> new AnyMatchStream<>(split, predicate));
    }

    @Override
    protected _IDown<T> executor() {
        return element -> {
            // The first match sets the flag and cancels the upstream; any element that still
            // arrives skips the predicate test.
            if (!matched && predicate.test(element)) {
                matched = true;
                cancel().setTrue();
            }
        };
    }
}
