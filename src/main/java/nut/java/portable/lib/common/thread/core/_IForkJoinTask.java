package nut.java.portable.lib.common.thread.core;

import nut.java.portable.lib.common.lite.lite.function.core._IRunnable;

/**
 * A task of a fork-join pool: running it computes its result once; joining it waits for that result.
 *
 * @param <T> type of the result
 */
public interface _IForkJoinTask<T> extends _IFuture<T>, _IRunnable {

    /**
     * Waits for the result; a worker of the pool, or any thread if the common pool raises no worker,
     * runs the task itself if no thread took it yet.
     *
     * @return the result of the task
     */
    T join();
}
