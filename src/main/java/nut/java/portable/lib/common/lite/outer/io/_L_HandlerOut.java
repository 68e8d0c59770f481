/*
 * Declares output levels as int constants spaced 100 apart, from OFF_LEVEL 0 up to TRACE_LEVEL
 * 500. Because they are ordered by value, a single integer comparison can rank one level against
 * another.
 */
package nut.java.portable.lib.common.lite.outer.io;

import nut.java.portable.lib.common.lite.outer.handler._L_Handler;
import nut.java.portable.reflect.common.API;
import nut.java.portable.reflect.common.AccessPoint;

@API
public class _L_HandlerOut extends _L_Handler {

    public static final int OFF_LEVEL = 0;

    public static final int ERROR_LEVEL = 100;

    public static final int WARNING_LEVEL = 200;

    public static final int INFO_LEVEL = 300;

    public static final int DEBUG_LEVEL = 400;

    public static final int TRACE_LEVEL = 500;

    @AccessPoint
    protected _L_HandlerOut() {
    }

}
