/*
 * Abstract level byte output stream that owns its own NutLock, one per instance. getLock hands it
 * out, so callers locking through _ILockAble all share it.
 */
package nut.java.portable.lib.common.io.core;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.lib.common.lock._ILockAble;
import nut.java.portable.reflect.common.API;

/**
 * （线程安全）字节输出流
 *
 */
@API
public abstract class SynchronizedLevelOutStream extends _Object implements _ILevelOutStream, _ILockAble {
    private final NutLock lock = new NutLock();
    @Override
    public NutLock getLock() {
        return lock;
    }
}
