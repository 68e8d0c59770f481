/*
 * Runs the action on each upstream element and passes nothing to a down, so evaluate is run for
 * the action's side effects alone.
 */
package nut.java.portable.lib.common.outer.util.stream;

import nut.java.portable.lib.common.lite.lite.function.core._IConsumer;
import nut.java.portable.lib.common.util.stream._IDown;
import nut.java.portable.lib.common.util.stream._ITerminal;
import nut.java.portable.lib.common.util.stream._IUp;

/**
 * Performs an action on each element.
 *
 * @param <T> type of the elements
 */
public class ForEachStream<T> extends ProcessorStream<T> implements _ITerminal<Object> {

    private final _IConsumer<T> action;

    public ForEachStream(final _IUp<T> up, final _IConsumer<T> action) {
        super(up);
        this.action = action;
    }

    @Override
    public Object evaluate() {
        run();
        // Null is the only result here, as ForEachStreamTask's combine also returns null for any
        // two parts.
        return null;
    }

    @Override
    public ForEachStream<T> trySplit() {
        // Every split part calls the same action instance, so the one action may be called from
        // several parts.
        return trySplit((_IUp<T> split) -> new ForEachStream<>(split, action));
    }

    @Override
    protected _IDown<T> executor() {
        return action::perform;
    }
}
