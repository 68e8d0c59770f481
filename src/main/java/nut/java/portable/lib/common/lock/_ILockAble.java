package nut.java.portable.lib.common.lock;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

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

    /**
     * A view of {@code target} as {@code type} whose every call holds this object's lock.
     */
    default <V> V lockedView(Class<V> type, V target) {
        // Proxy.newProxyInstance accepts only interfaces, so type must be one. The proxy uses this
        // object's class loader.
        return type.cast(Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{type}, (_, method, args) -> {
            try (NutLock ignored = lock()) {
                return method.invoke(target, args);
            } catch (InvocationTargetException e) {
                // Rethrows what the target threw rather than the reflection wrapper.
                throw e.getCause();
            }
        }));
    }

}
