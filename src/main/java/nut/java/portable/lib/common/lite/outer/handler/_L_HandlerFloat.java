/*
 * Subclass of _L_Handler with no members beyond its protected constructor.
 */
package nut.java.portable.lib.common.lite.outer.handler;

public class _L_HandlerFloat extends _L_Handler {

    protected _L_HandlerFloat() {
    }

}
