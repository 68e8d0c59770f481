package nut.java.portable.lib.common.outer.util.stream;

import nut.java.portable.lib.common.util.stream.StreamMatch;
import nut.java.portable.lib.common.util.stream._ITerminal;

/**
 * Tells on the fork-join pool how the elements of a stream match, for {@code noneMatchNonEmpty}.
 *
 * @param <T> type of the elements
 */
public class NoneMatchNonEmptyStreamTask<T> extends ProcessorStream.StreamTask<StreamMatch> {

    public NoneMatchNonEmptyStreamTask(final _ITerminal<StreamMatch> terminal, final long depth) {
        super(terminal, depth);
    }

    @Override
    protected ProcessorStream.StreamTask<StreamMatch> newTask(final _ITerminal<StreamMatch> terminal, final long depth) {
        return new NoneMatchNonEmptyStreamTask<>(terminal, depth);
    }

    @Override
    protected StreamMatch combine(final StreamMatch first, final StreamMatch rest) {
        return first.with(rest);
    }
}
