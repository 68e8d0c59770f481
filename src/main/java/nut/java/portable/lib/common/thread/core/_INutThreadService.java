package nut.java.portable.lib.common.thread.core;

import nut.java.portable.lib.common.core._IService;
import nut.java.portable.lib.common.lite.thread._L_INutThreadService;

public interface _INutThreadService extends _IService, _L_INutThreadService {

    /**
     * @return the thread that calls
     */
    NutThread current();

    /**
     * @return the processors that the library uses: the global property {@code nut.java.portable.lib.common.available.processors}, else the system's
     */
    int availableProcessors();

    int systemAvailableProcessors();
}
