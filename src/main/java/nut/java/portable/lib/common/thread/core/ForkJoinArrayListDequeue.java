/*
 * Keeps a shared counter in step with the queue: each overridden add, remove and clear runs
 * through counted, which adds the change of size to that counter.
 */
package nut.java.portable.lib.common.thread.core;

import nut.java.portable.lib.common.lite.lite.function.core._IRunnable;
import nut.java.portable.lib.common.lite.lite.function.core._ISupplier;
import nut.java.portable.lib.common.lite.util.collection._L_ICollection;
import nut.java.portable.lib.common.util.atomic.NutAtomicLong;
import nut.java.portable.lib.common.util.collection.core.ArrayListDequeue;

/**
 * A task queue of a fork-join pool that adds each change of its size to the pool's count of queued tasks.
 */
public class ForkJoinArrayListDequeue extends ArrayListDequeue<_IRunnable> {

    /**
     * Given by the caller and not owned here, so several queues can report into one total.
     */
    private final NutAtomicLong queuedTaskCount;

    public ForkJoinArrayListDequeue(NutAtomicLong queuedTaskCount) {
        super();
        this.queuedTaskCount = queuedTaskCount;
    }

    @Override
    public boolean add(int index, _IRunnable o) {
        return counted(() -> super.add(index, o));
    }

    @Override
    public boolean addAll(int index, _L_ICollection<_IRunnable> c) {
        return counted(() -> super.addAll(index, c));
    }

    @Override
    public _IRunnable remove() {
        return counted(super::remove);
    }

    @Override
    public _IRunnable remove(int index) {
        return counted(() -> super.remove(index));
    }

    @Override
    public boolean removeRange(int fromIndex, int toIndex) {
        return counted(() -> super.removeRange(fromIndex, toIndex));
    }

    @Override
    public void clear() {
        // clear has no result, so the supplier returns null.
        counted(() -> {
            super.clear();
            return null;
        });
    }

    protected <T> T counted(_ISupplier<T> change) {
        // The size is read before the change and again in finally, so a change that throws still
        // counts what it did. Example: addAll of 2 tasks to 3 adds 2; clear of 5 adds -5.
        int size = size();
        try {
            return change.doProcess();
        } finally {
            queuedTaskCount.addAndGet(size() - size);
        }
    }
}
