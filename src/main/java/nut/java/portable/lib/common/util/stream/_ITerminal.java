package nut.java.portable.lib.common.util.stream;

import nut.java.portable.lib.common.core._I;

/**
 * The last stage of a stream: it consumes the elements of its upstream into a result.
 *
 * @param <R> type of the result
 */
public interface _ITerminal<R> extends _I {

    /**
     * Runs the upstream into this terminal.
     *
     * @return the result
     */
    R evaluate();

    /**
     * @return a terminal over the first part of the elements while this one keeps the rest, or null if the upstream cannot split
     */
    _ITerminal<R> trySplit();
}
