/*
 * Tests elements against the predicate until one matches, then records it and raises the
 * upstream's cancel flag; evaluate runs the upstream and returns true only when no element
 * matched.
 */
package nut.java.portable.lib.common.outer.util.stream;

import nut.java.portable.lib.common.lite.lite.function.core._IPredicate;
import nut.java.portable.lib.common.util.stream._IDown;
import nut.java.portable.lib.common.util.stream._ITerminal;
import nut.java.portable.lib.common.util.stream._IUp;

/**
 * Tells whether no element matches a predicate; cancels the upstream at the first that does.
 *
 * @param <T> type of the elements
 */
public class NoneMatchStream<T> extends ProcessorStream<T> implements _ITerminal<Boolean> {

    private final _IPredicate<T> predicate;
    /**
     * Starting true makes an upstream with no elements answer true.
     */
    private boolean unmatched = true;

    public NoneMatchStream(final _IUp<T> up, final _IPredicate<T> predicate) {
        super(up);
        this.predicate = predicate;
    }

    @Override
    public Boolean evaluate() {
        run();
        return unmatched;
    }

    @Override
    public NoneMatchStream<T> trySplit() {
        // Each split part starts unmatched, and NoneMatchStreamTask joins the parts' answers with
        // a logical and.
        return trySplit((_IUp<T> split) -> new NoneMatchStream<>(split, predicate));
    }

    @Override
    protected _IDown<T> executor() {
        return element -> {
            // Checking the flag first skips the predicate for any element that still arrives after
            // a match and sets the cancel flag just once.
            if (unmatched && predicate.test(element)) {
                unmatched = false;
                cancel().setTrue();
            }
        };
    }
}
