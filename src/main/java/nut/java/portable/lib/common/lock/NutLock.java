package nut.java.portable.lib.common.lock;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import nut.java.portable.lib.common.core._Enum;
import nut.java.portable.lib.common.core._I;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.lite.lite.exception.NutInterruptedException;
import nut.java.portable.lib.common.lite.lite.function.core._IAutoCloseable;
import nut.java.portable.lib.common.lite.lite.function.core._ISupplier;

/**
 * A reentrant lock, released by {@link #close()}: {@code try (NutLock _ = lockAble.lock()) { ... }}
 */
public class NutLock extends _Object implements _IAutoCloseable {

    /**
     * One step of taking a lock; the steps are tried in order until one locks or gives up.
     */
    @FunctionalInterface
    public interface _IInstruction extends _I {

        class Outcome extends _Enum {
            public static final Outcome LOCKED = new Outcome();
            public static final Outcome CONTINUE = new Outcome();
            public static final Outcome BYPASSED = new Outcome();

            protected Outcome() {
            }
        }

        Outcome tryLock(NutLock lock);

        default <T> EventInstruction<T> withEvents() {
            return new EventInstruction<>(this);
        }

        /**
         * An instruction that also computes a value when it has to wait for the lock.
         */
        class EventInstruction<T> extends _Object implements _IInstruction {
            private final _IInstruction internalInstruction;
            private _ISupplier<T> onWaiting;
            private boolean immediately;
            private T waitingValue;

            public EventInstruction(_IInstruction internalInstruction) {
                this.internalInstruction = internalInstruction;
            }

            /**
             * @param onWaiting   gives the waiting value
             * @param immediately true to compute the value on every try, false only when the lock is busy
             */
            public EventInstruction<T> setOnWaiting(_ISupplier<T> onWaiting, boolean immediately) {
                this.onWaiting = onWaiting;
                this.immediately = immediately;
                return this;
            }

            public T getWaitingValue() {
                return this.waitingValue;
            }

            @Override
            public Outcome tryLock(NutLock lock) {
                if ((this.onWaiting != null) && this.immediately) {
                    this.waitingValue = this.onWaiting.doProcess();
                }
                if (lock.tryLock()) {
                    return Outcome.LOCKED;
                }
                if ((this.onWaiting != null) && !this.immediately) {
                    this.waitingValue = this.onWaiting.doProcess();
                }
                return this.internalInstruction.tryLock(lock);
            }
        }
    }

    private final ReentrantLock internalLock = new ReentrantLock();

    public NutLock() {
    }

    /**
     * Tries the instructions in order; when none of them locks or gives up, waits for the lock.
     *
     * @return this lock, or null when an instruction gave up.
     */
    public NutLock lock(_IInstruction... instructions) {
        for (_IInstruction instruction : instructions) {
            _IInstruction.Outcome outcome = instruction.tryLock(this);
            if (outcome == _IInstruction.Outcome.LOCKED) {
                return this;
            }
            if (outcome == _IInstruction.Outcome.BYPASSED) {
                return null;
            }
        }
        this.internalLock.lock();
        return this;
    }

    public boolean tryLock() {
        return this.internalLock.tryLock();
    }

    public boolean tryLock(long nanos) {
        try {
            return this.internalLock.tryLock(nanos, TimeUnit.NANOSECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw _HandlerException.newInstance(NutInterruptedException::new, e);
        }
    }

    public boolean isLocked() {
        return this.internalLock.isLocked();
    }

    /**
     * How many times the current thread holds this lock.
     */
    public long holdCount() {
        return this.internalLock.getHoldCount();
    }

    public void unlock() {
        this.internalLock.unlock();
    }

    @Override
    public void close() {
        this.unlock();
    }

}
