/*
 * Default thread service that gives the current NutThread and a processor count.
 */
package nut.java.portable.lib.common.outer.thread;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.global._HandlerGlobal;
import nut.java.portable.lib.common.thread.core.NutThread;
import nut.java.portable.lib.common.thread.core._INutThreadService;
import nut.java.portable.lib.common.thread.handler._HandlerNutThread;
import nut.java.portable.reflect.common.Default;

@Default
public class _ConcreteNutThreadService extends _Object implements _INutThreadService {

    @Override
    public NutThread current() {
        return NutThread.current();
    }

    @Override
    public int availableProcessors() {
        // A processor count set as the global AVAILABLE_PROCESSORS property takes precedence; the
        // runtime is asked, through systemAvailableProcessors, only when that property is absent.
        return _HandlerGlobal.service().findProperty(_HandlerNutThread.AVAILABLE_PROCESSORS)
                .orElseGet(this::systemAvailableProcessors);
    }

    @Override
    public int systemAvailableProcessors() {
        // Returns the JVM's own count and ignores the property override.
        return Runtime.getRuntime().availableProcessors();
    }
}
