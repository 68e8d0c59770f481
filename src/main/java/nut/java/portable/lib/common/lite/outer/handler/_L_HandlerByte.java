/*
 * Byte handler with no members beyond a protected constructor.
 */
package nut.java.portable.lib.common.lite.outer.handler;

public class _L_HandlerByte extends _L_Handler {

    protected _L_HandlerByte() {
    }

}
