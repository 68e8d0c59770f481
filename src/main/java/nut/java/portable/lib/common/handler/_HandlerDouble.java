/*
 * Gives static access to a shared _IDoubleService, which service() fetches from the inherited
 * instanceFactory() on every call, passing true.
 */
package nut.java.portable.lib.common.handler;

import nut.java.portable.lib.common.core._IDoubleService;
import nut.java.portable.lib.common.lite.outer.handler._L_HandlerDouble;
import nut.java.portable.reflect.common.AccessPoint;

public class _HandlerDouble extends _L_HandlerDouble {
	@AccessPoint
	protected _HandlerDouble() {
	}

	public static _IDoubleService service() {
		return instanceFactory().sharedInstance(_IDoubleService.class, true);
	}
}
