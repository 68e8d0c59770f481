/*
 * Static handler that inherits its array helpers and adds service(), which hands out the shared
 * _IArrayService from the instance factory.
 */
package nut.java.portable.lib.common.util.array.handler;

import nut.java.portable.lib.common.lite.outer.util.array._L_HandlerArray;
import nut.java.portable.lib.common.util.array.core._IArrayService;
import nut.java.portable.reflect.common.AccessPoint;

/**
 * ArrayService
 *
 */
public class _HandlerArray extends _L_HandlerArray {

    /**
     * _HandlerArray
     */
    @AccessPoint
    protected _HandlerArray() {
    }

    /**
     * service
     *
     * @return arrayHandlerService
     */
    public static _IArrayService service() {
        // Asks the factory for a shared instance of the interface, not a new one.
        return instanceFactory().sharedInstance(_IArrayService.class, true);
    }
}
