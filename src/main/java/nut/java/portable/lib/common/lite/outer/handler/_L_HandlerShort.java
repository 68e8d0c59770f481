/*
 * Short helper whose one method converts bytes through the shared _L_IShortService, fetched from
 * instanceFactory on each call.
 */
package nut.java.portable.lib.common.lite.outer.handler;

import nut.java.portable.lib.common.lite.core._L_IShortService;

public class _L_HandlerShort extends _L_Handler {

    protected _L_HandlerShort() {
    }

    public static _L_IShortService lService() {
        return instanceFactory().sharedInstance(_L_IShortService.class, true);
    }

    public static short valueOf(byte[] values) {
        return lService().valueOf(values);
    }

}
