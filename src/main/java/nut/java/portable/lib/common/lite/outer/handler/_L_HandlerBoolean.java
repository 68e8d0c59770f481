/*
 * Boolean helpers that delegate directly to java.lang.Boolean and need no registered service; the
 * protected constructor blocks outside instantiation.
 */
package nut.java.portable.lib.common.lite.outer.handler;

public class _L_HandlerBoolean extends _L_Handler {

    public static final Boolean TRUE = Boolean.TRUE;

    public static final Boolean FALSE = Boolean.FALSE;

    protected _L_HandlerBoolean() {
    }

    public static Boolean valueOf(String s) {
        return Boolean.valueOf(s);
    }

    public static int compare(boolean x, boolean y) {
        return Boolean.compare(x, y);
    }

}
