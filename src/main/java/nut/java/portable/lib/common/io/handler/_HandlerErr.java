/*
 * Static helpers that send output to the shared level writer at error level, fetching that writer
 * from the instance factory on each call.
 */
package nut.java.portable.lib.common.io.handler;

import nut.java.portable.lib.common.io.core._ILevelOutWriter;
import nut.java.portable.lib.common.lite.io.core._L_IOutWriter;
import nut.java.portable.lib.common.lite.outer.io._L_HandlerErr;
import nut.java.portable.lib.common.lite.outer.io._L_HandlerOut;
import nut.java.portable.reflect.common.AccessPoint;

public class _HandlerErr extends _L_HandlerErr {
    @AccessPoint
    protected _HandlerErr() {
        super();
    }

    public static _ILevelOutWriter writer() {
        return instanceFactory().sharedInstance(_ILevelOutWriter.class);
    }

    public static void write(_L_IOutWriter._IDirective directive) {
        // The error level is always passed, whatever level the writer is set to.
        writer().write(_L_HandlerOut.ERROR_LEVEL, directive);
    }

    public static void writeln(_L_IOutWriter._IDirective directive) {
        writer().writeln(_L_HandlerOut.ERROR_LEVEL, directive);
    }
}
