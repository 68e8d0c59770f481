package nut.java.portable.lib.common.garbage.core;

import nut.java.portable.lib.common.core._IService;
import nut.java.portable.lib.common.lite.garbage._L_IGarbageCollector;
import nut.java.portable.lib.common.lite.lite.core._L_L_I;

public interface _IGarbageCollector extends _L_IGarbageCollector, _IService {

    /**
     * Drops one reference of {@code object} and keeps it for the next {@link #freeGarbage()}.
     *
     * @return whether no reference is left
     */
    <T extends _L_L_I> boolean free(T object);

    /**
     * Terminates the kept objects that only reference each other.
     *
     * @return whether any was freed
     */
    boolean freeGarbage();
}
