/*
 * Static access to sort algorithms. factory asks instanceFactory for a shared _ISortFactory
 * instance, so callers need not pick an implementation themselves.
 */
package nut.java.portable.lib.common.util.array.handler;

import nut.java.portable.lib.common.handler._Handler;
import nut.java.portable.lib.common.util.array.core._ISortFactory;
import nut.java.portable.reflect.common.AccessPoint;

/**
 * SortFactory
 */
public class _HandlerSort extends _Handler {

    @AccessPoint
    protected _HandlerSort() {
    }

    public static _ISortFactory factory() {
        return instanceFactory().sharedInstance(_ISortFactory.class, true);
    }
}
