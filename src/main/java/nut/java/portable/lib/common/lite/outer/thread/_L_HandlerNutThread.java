/*
 * Empty thread handler subclass whose only member is a protected constructor marked as an access
 * point.
 */
package nut.java.portable.lib.common.lite.outer.thread;

import nut.java.portable.lib.common.lite.outer.handler._L_Handler;
import nut.java.portable.reflect.common.AccessPoint;

public class _L_HandlerNutThread extends _L_Handler {

    @AccessPoint
    protected _L_HandlerNutThread() {
    }

}
