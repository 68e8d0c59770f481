package nut.java.portable.lib.common.outer.util.stream;

import nut.java.portable.lib.common.util.stream._ITerminal;

/**
 * Performs an action on each element of a stream on the fork-join pool.
 */
public class ForEachStreamTask extends ProcessorStream.StreamTask<Object> {

    public ForEachStreamTask(final _ITerminal<Object> terminal, final long depth) {
        super(terminal, depth);
    }

    @Override
    protected ProcessorStream.StreamTask<Object> newTask(final _ITerminal<Object> terminal, final long depth) {
        return new ForEachStreamTask(terminal, depth);
    }

    @Override
    protected Object combine(final Object first, final Object rest) {
        return null;
    }
}
