/*
 * Static access points to the shared IO factory, service and repository, with formatExtension
 * handing its work to the service.
 */
package nut.java.portable.lib.common.io.handler;

import nut.java.portable.lib.common.io.core._IIOFactory;
import nut.java.portable.lib.common.io.core._IIORepo;
import nut.java.portable.lib.common.io.core._IIOService;
import nut.java.portable.lib.common.lite.outer.io._L_HandlerIO;
import nut.java.portable.reflect.common.AccessPoint;

/**
 * The IO helper
 *
 */
public class _HandlerIO extends _L_HandlerIO {
    @AccessPoint
    protected _HandlerIO() {
        super();
    }

    public static _IIOFactory factory() {
        return _IIOFactory.sharedInstance();
    }

    public static _IIOService service() {
        return _IIOService.sharedInstance();
    }

    public static _IIORepo repo() {
        // The repository comes from the instance factory, while the factory and service come from
        // static accessors on their interfaces.
        return instanceFactory().sharedInstance(_IIORepo.class);
    }

    public static String formatExtension(String extension) {
        return service().formatExtension(extension);
    }
}
