package nut.java.portable.lib.common.lock;

import nut.java.portable.lib.common.core._Helper;
import nut.java.portable.reflect.common.AccessPoint;

/**
 * Factory methods for the steps of taking a {@link NutLock}.
 */
public class NutLockInstructions extends _Helper {

    @AccessPoint
    protected NutLockInstructions() {
    }

    /**
     * Waits at most the given nanoseconds for the lock.
     */
    public static NutLock._IInstruction nonBlocking(long nanos) {
        return lock -> lock.tryLock(nanos) ? NutLock._IInstruction.Outcome.LOCKED : NutLock._IInstruction.Outcome.CONTINUE;
    }

    /**
     * Gives up: the lock is not taken.
     */
    public static NutLock._IInstruction bypassing() {
        return lock -> NutLock._IInstruction.Outcome.BYPASSED;
    }

}
