/*
 * Gives static access to a shared _IObjectService, fetched by service() from the inherited
 * instanceFactory() with the flag true.
 */
package nut.java.portable.lib.common.handler;

import nut.java.portable.lib.common.core._IObjectService;
import nut.java.portable.lib.common.lite.outer.handler._L_HandlerObject;

public class _HandlerObject extends _L_HandlerObject {
    protected _HandlerObject() {
    }

    public static _IObjectService service() {
        return instanceFactory().sharedInstance(_IObjectService.class, true);
    }
}
