package nut.java.portable.lib.common.thread.core;

import nut.java.portable.lib.common.lite.lite.function.core._IRunnable;
import nut.java.portable.lib.common.lite.thread._L_INutThread;
import nut.java.portable.lib.common.util.collection.core._IDequeue;

/**
 * A worker thread of a fork-join pool.
 */
public interface _IForkJoinNutThread extends _L_INutThread {

    /**
     * Returns the pool whose tasks this worker runs.
     */
    _IForkJoinPool pool();

    /**
     * @return the worker's own queue of tasks
     */
    _IDequeue<_IRunnable> dequeue();
}
