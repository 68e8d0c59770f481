/*
 * Fork-join task that counts a stream's elements in parts and sums the results.
 */
package nut.java.portable.lib.common.outer.util.stream;

import nut.java.portable.lib.common.util.stream._ITerminal;

/**
 * Counts the elements of a stream on the fork-join pool.
 */
public class CountStreamTask extends ProcessorStream.StreamTask<Long> {

    public CountStreamTask(final _ITerminal<Long> terminal, final long depth) {
        super(terminal, depth);
    }

    @Override
    protected ProcessorStream.StreamTask<Long> newTask(final _ITerminal<Long> terminal, final long depth) {
        // Subtasks are created through this method, so each part of a split is again counted by a
        // CountStreamTask.
        return new CountStreamTask(terminal, depth);
    }

    @Override
    protected Long combine(final Long first, final Long rest) {
        // Adds the counts of two parts; for example, 3 and 4 give 7.
        return first + rest;
    }
}
