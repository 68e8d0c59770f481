/*
 * Gives static access to the global service: service() asks the inherited instance factory for the
 * shared instance registered under the _IGlobalService interface.
 */
package nut.java.portable.lib.common.global;

import nut.java.portable.lib.common.global.core._IGlobalService;
import nut.java.portable.lib.common.handler._Handler;
import nut.java.portable.reflect.common.AccessPoint;

public class _HandlerGlobal extends _Handler {
    @AccessPoint
    protected _HandlerGlobal() {
    }

    public static _IGlobalService service() {
        return instanceFactory().sharedInstance(_IGlobalService.class, true);
    }
}
