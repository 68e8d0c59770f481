package nut.java.portable.lib.common.util.stream;

import nut.java.portable.lib.common.core._I;

/**
 * The receiving end of a stream stage: an upstream pushes each of its elements into it.
 *
 * @param <T> type of the received elements
 */
@FunctionalInterface
public interface _IDown<T> extends _I {

    /**
     * Called once for each element the upstream sends.
     */
    void perform(T element);
}
