package nut.java.portable.lib.common.thread.core;

import nut.java.portable.lib.common.core._I;

/**
 * The result of a task that runs in another thread.
 *
 * @param <T> type of the result
 */
public interface _IFuture<T> extends _I {

    /**
     * Waits for the task to complete.
     *
     * @return the result of the task; a runtime exception of the task is thrown again here
     */
    T get();
}
