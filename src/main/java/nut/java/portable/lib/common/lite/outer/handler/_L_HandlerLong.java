/*
 * Long helpers: byte conversion goes through the shared _L_ILongService, while add, max and abs
 * are plain arithmetic.
 */
package nut.java.portable.lib.common.lite.outer.handler;

import nut.java.portable.lib.common.lite.core._L_ILongService;

public class _L_HandlerLong extends _L_Handler {

    protected _L_HandlerLong() {
    }

    public static _L_ILongService lService() {
        return instanceFactory().sharedInstance(_L_ILongService.class, true);
    }

    public static long valueOf(byte[] values) {
        return lService().valueOf(values);
    }

    public static long add(long a, long b) {
        // Overflow wraps without error, e.g. Long.MAX_VALUE + 1 gives Long.MIN_VALUE.
        return a + b;
    }

    public static long max(long a, long b) {
        return Math.max(a, b);
    }

    public static long abs(long a) {
        return Math.abs(a);
    }

}
