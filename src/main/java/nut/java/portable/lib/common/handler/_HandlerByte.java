/*
 * Gives static access to a shared _IByteService, which service() fetches from the inherited
 * instanceFactory() on every call, passing true.
 */
package nut.java.portable.lib.common.handler;

import nut.java.portable.lib.common.core._IByteService;
import nut.java.portable.lib.common.lite.outer.handler._L_HandlerByte;
import nut.java.portable.reflect.common.AccessPoint;

public class _HandlerByte extends _L_HandlerByte {
    @AccessPoint
    protected _HandlerByte() {
    }

    public static _IByteService service() {
        return instanceFactory().sharedInstance(_IByteService.class, true);
    }
}
