package nut.java.portable.lib.common.lock;

import nut.java.portable.lib.common.core._I;

public interface _ILockAble extends _I {

    NutLock getLock();

    /**
     * Takes the lock as the instructions say (blocking when there are none).
     *
     * @return the lock to close, or null when an instruction gave up.
     */
    default NutLock lock(NutLock._IInstruction... instructions) {
        return this.getLock().lock(instructions);
    }

}
