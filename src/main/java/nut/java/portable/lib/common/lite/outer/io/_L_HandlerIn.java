/*
 * Empty, API-annotated handler for input that adds no members; only subclasses or same-package
 * code can construct it.
 */
package nut.java.portable.lib.common.lite.outer.io;

import nut.java.portable.lib.common.lite.outer.handler._L_Handler;
import nut.java.portable.reflect.common.API;
import nut.java.portable.reflect.common.AccessPoint;

@API
public class _L_HandlerIn extends _L_Handler {

    @AccessPoint
    protected _L_HandlerIn() {
    }

}
