/*
 * Resolves the effective log level of an output and decides whether a given message level is
 * emitted. A shared output takes the global LOG_LEVEL property and falls back to its own
 * getLevel() when the property is unset; an output that is not shared uses getLevel().
 */
package nut.java.portable.lib.common.io.core;

import nut.java.portable.lib.common.global._HandlerGlobal;
import nut.java.portable.lib.common.lite.io.core._L_ILevelOut;
import nut.java.portable.lib.common.meta.GlobalPropertyMetadata;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.reflect.common.GlobalPropertyDescription;
import nut.java.portable.reflect.common.GlobalPropertyOverride;

public interface _ILevelOut
        extends _IOut, _L_ILevelOut {
    @GlobalPropertyOverride
    @GlobalPropertyDescription("Define maximum level for logging, see following section for more information:\n\n"
            + "| Key   | Max Level | Remark        |\n" + "|-------|-----------|---------------|\n"
            + "| `0`   | `OFF`     | Off Level     |\n" + "| `100` | `ERROR`   | Error Level   |\n"
            + "| `200` | `WARNING` | Warning Level |\n" + "| `300` | `INFO`    | Info Level    |\n"
            + "| `400` | `DEBUG`   | Debug Level   |\n" + "| `500` | `TRACE`   | Trace Level   |\n")
    GlobalPropertyMetadata<Integer> LOG_LEVEL = GlobalPropertyMetadata.of(Clazz.ofLazy(Integer.class),
            "nut.java.portable.lib.common.log.level");

    @Override
    default int concreteLevel() {
        return isLevelShared() ? _HandlerGlobal.service().findProperty(LOG_LEVEL).orElseGet(this::getLevel) : getLevel();
    }

    @Override
    default boolean isTriggeringLevel(int level) {
        int concreteLevel = concreteLevel();
        // A level triggers only if it is positive and not above the effective level: with 300,
        // levels 100 to 300 pass and 400 does not, while an effective level of 0 passes nothing.
        return level <= concreteLevel && level > 0;
    }
}
