package nut.java.portable.lib.common.outer.util.stream;

import nut.java.portable.lib.common.lite.lite.function.core._IRunnable;
import nut.java.portable.lib.common.util.stream._IUp;

/**
 * Passes on the elements of the upstream and runs an action once, after the upstream, when closed.
 *
 * @param <T> type of the elements
 */
public class OnCloseStream<T> extends ProcessorStream<T> {

    private final _IRunnable action;

    public OnCloseStream(final _IUp<T> up, final _IRunnable action) {
        super(up);
        this.action = action;
    }

    @Override
    public _IUp<T> trySplit() {
        return trySplit((_IUp<T> split) -> new OnCloseStream<>(split, action));
    }

    @Override
    public void close() {
        if (isClosed())
            return;
        try {
            super.close();
        } finally {
            action.run();
        }
    }
}
