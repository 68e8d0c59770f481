/*
 * Static shortcuts that read from the shared input reader, which is fetched from the instance
 * factory on every call, so each read uses whatever instance is registered at that moment.
 */
package nut.java.portable.lib.common.io.handler;

import nut.java.portable.lib.common.io.core._IInReader;
import nut.java.portable.lib.common.lite.io.core._L_IInReader;
import nut.java.portable.lib.common.lite.outer.io._L_HandlerIn;

public class _HandlerIn extends _L_HandlerIn {
    protected _HandlerIn() {
        super();
    }

    public static _IInReader reader() {
        return instanceFactory().sharedInstance(_IInReader.class);
    }

    public static int read(_L_IInReader._IIntDirective directive) {
        return reader().read(directive);
    }

    public static String readString() {
        return reader().readString();
    }
}
