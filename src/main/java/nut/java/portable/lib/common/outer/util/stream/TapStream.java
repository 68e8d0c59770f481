package nut.java.portable.lib.common.outer.util.stream;

import nut.java.portable.lib.common.lite.lite.function.core._IConsumer;
import nut.java.portable.lib.common.util.stream._IDown;
import nut.java.portable.lib.common.util.stream._IUp;

/**
 * Performs an action on each element, then passes it on.
 *
 * @param <T> type of the elements
 */
public class TapStream<T> extends ProcessorStream<T> {

    private final _IConsumer<T> action;

    public TapStream(final _IUp<T> up, final _IConsumer<T> action) {
        super(up);
        this.action = action;
    }

    @Override
    public _IUp<T> trySplit() {
        return trySplit((_IUp<T> split) -> new TapStream<>(split, action));
    }

    @Override
    protected _IDown<T> executor() {
        return element -> {
            action.perform(element);
            downstream().perform(element);
        };
    }
}
