package nut.java.portable.lib.common.outer.util.stream;

import nut.java.portable.lib.common.util.stream._ITerminal;

/**
 * Tells on the fork-join pool whether no element of a stream matches.
 *
 * @param <T> type of the elements
 */
public class NoneMatchStreamTask<T> extends ProcessorStream.StreamTask<Boolean> {

    public NoneMatchStreamTask(final _ITerminal<Boolean> terminal, final long depth) {
        super(terminal, depth);
    }

    @Override
    protected ProcessorStream.StreamTask<Boolean> newTask(final _ITerminal<Boolean> terminal, final long depth) {
        return new NoneMatchStreamTask<>(terminal, depth);
    }

    @Override
    protected Boolean combine(final Boolean first, final Boolean rest) {
        return first && rest;
    }
}
