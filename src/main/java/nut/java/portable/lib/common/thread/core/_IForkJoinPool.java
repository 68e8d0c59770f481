package nut.java.portable.lib.common.thread.core;

import nut.java.portable.lib.common.lite.lite.function.core._IRunnable;
import nut.java.portable.lib.common.lite.lite.function.core._ISupplier;
import nut.java.portable.lib.common.util.collection.core._IDequeue;

/**
 * A thread pool whose workers run fork-join tasks and take queued tasks from each other.
 */
public interface _IForkJoinPool extends _INutThreadPool {

    _IType COMMON = new _IType() {
        @Override
        public String name() {
            return "common";
        }

        @Override
        public String toString() {
            return name();
        }
    };

    <T> void execute(_IForkJoinTask<T> task);

    <T> T invoke(_IForkJoinTask<T> task);

    @Override
    <T> _IForkJoinTask<T> submit(_ISupplier<T> supplier);

    <T> _IForkJoinTask<T> submit(_IForkJoinTask<T> task);

    /**
     * @return the queue of the tasks that no worker holds yet
     */
    _IDequeue<_IRunnable> commonDequeue();

    /**
     * @return the count of the threads that wait and so let the pool raise a worker more
     */
    long compensateCount();

    long tryCompensate();

    long uncompensate();
}
