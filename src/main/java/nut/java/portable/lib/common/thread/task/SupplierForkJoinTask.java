package nut.java.portable.lib.common.thread.task;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.function.core._ISupplier;
import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.lib.common.spin.SpinInstructions;
import nut.java.portable.lib.common.thread.core.NutThread;
import nut.java.portable.lib.common.thread.core._IForkJoinTask;
import nut.java.portable.lib.common.thread.handler._HandlerNutThread;
import nut.java.portable.lib.common.util.atomic.NutAtomicBoolean;
import nut.java.portable.lib.common.util.atomic.NutAtomicLong;
import nut.java.portable.lib.common.util.collection.core._ICollection;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;

/**
 * A fork-join task that computes its result with a supplier.
 * <p>
 * The first thread that runs or, inside a fork-join pool, joins the task computes it; the others wait for it.
 * A common pool that raises no worker (one processor) leaves its queued task to the thread that joins it.
 *
 * @param <T> type of the result
 */
public class SupplierForkJoinTask<T> extends _Object implements _IForkJoinTask<T> {

    private final _ISupplier<T> supplier;
    private final NutAtomicLong claims = new NutAtomicLong();
    private final NutAtomicBoolean done = new NutAtomicBoolean();
    private final _ICollection<NutThread> waiters = _HandlerCollection.factory().newHashSet();
    private T result;
    private RuntimeException failure;

    public SupplierForkJoinTask(_ISupplier<T> supplier) {
        this.supplier = _HandlerObject.requireNonNull(supplier);
    }

    @Override
    public void run() {
        if (claims.incrementAndGet() != 1L)
            return;
        try {
            result = compute();
        } catch (RuntimeException e) {
            failure = e;
        } finally {
            done.set(true);
            try (NutLock lock = waiters.lock()) {
                waiters.forEachNut(NutThread::unpark);
            }
        }
    }

    @Override
    public T join() {
        if (_HandlerNutThread.isInForkJoinPool() || _HandlerNutThread.commonForkJoinPool().corePoolSize() == 0
                && _HandlerNutThread.commonDequeue().remove(this))
            run();
        if (done.isFalse()) {
            NutThread current = NutThread.current();
            try (NutLock lock = waiters.lock()) {
                waiters.add(current);
            }
            SpinInstructions.parkingUnless(done::isTrue).trySpin(null);
            try (NutLock lock = waiters.lock()) {
                waiters.remove(current);
            }
        }
        if (failure != null)
            throw failure;
        return result;
    }

    @Override
    public T get() {
        return join();
    }

    /**
     * @return the result of the task, computed in the thread that runs it
     */
    protected T compute() {
        return supplier.doProcess();
    }
}
