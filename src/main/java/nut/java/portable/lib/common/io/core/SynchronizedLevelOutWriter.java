/*
 * Abstract level character output writer that owns its own NutLock, one per instance. getLock
 * hands it out, so callers locking through _ILockAble all share it.
 */
package nut.java.portable.lib.common.io.core;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.lib.common.lock._ILockAble;
import nut.java.portable.reflect.common.API;

/**
 * （线程安全）字符前缀输出流
 *
 */
@API
public abstract class SynchronizedLevelOutWriter extends _Object implements _ILevelOutWriter, _ILockAble {
    private final NutLock lock = new NutLock();
    @Override
    public NutLock getLock() {
        return lock;
    }
}
