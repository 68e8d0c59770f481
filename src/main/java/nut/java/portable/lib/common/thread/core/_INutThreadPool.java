/*
 * Contract for a thread pool: fire-and-forget execution, eager or lazy submission returning
 * futures, lifecycle and size queries, and shutdown. close() delegates to shutdown(). Each pool
 * reports a type and an index, which NutThread.ForkJoin combines into worker thread names.
 */
package nut.java.portable.lib.common.thread.core;

import nut.java.portable.lib.common.core._I;
import nut.java.portable.lib.common.lite.lite.function.core._IAutoCloseable;
import nut.java.portable.lib.common.lite.lite.function.core._IRunnable;
import nut.java.portable.lib.common.lite.lite.function.core._ISupplier;
import nut.java.portable.lib.common.lock._ILockAble;
import nut.java.portable.lib.common.time.Duration;
import nut.java.portable.reflect.common.AccessPoint;

public interface _INutThreadPool
        extends _ILockAble, _IAutoCloseable {

    interface _IType extends _I {
        String name();
    }

    /**
     * CUSTOM has a null name, which makes ForkJoin worker names fall back to the pool's hex hash
     * code; its toString still prints "custom".
     */
    _IType CUSTOM = new _IType() {
        @Override
        public String name() {
            return null;
        }

        @Override
        public String toString() {
            return "custom";
        }
    };
    _IType SHELL = new _IType() {
        @Override
        public String name() {
            return "shell";
        }

        @Override
        public String toString() {
            return name();
        }
    };

    void execute(_IRunnable task);

    <T> _IFuture<T> submit(_ISupplier<T> supplier);

    <T> _IFuture<T> submitLazy(_ISupplier<T> supplier);

    _IType type();

    boolean isQuiescent();

    boolean isExhausted();

    boolean isShutdown();

    boolean isTerminated();

    boolean isRunning();

    void shutdown();

    boolean unpark();

    @AccessPoint
    int poolSize();

    long parallelism();

    long corePoolSize();

    long maxPoolSize();

    long queuedTaskCount();

    _IRunnable tryRemove();

    boolean lazySubmit();

    Duration averageRuntime();

    long poolIndex();

    /**
     * Always the opposite of lazySubmit().
     */
    default boolean eagerSubmit() {
        return !lazySubmit();
    }

    /**
     * Calls execute once per target in array order; an empty array does nothing.
     */
    default void executeAll(_IRunnable... targets) {
        for (_IRunnable target : targets)
            execute(target);
    }

    @Override
    default void close() {
        shutdown();
    }
}
