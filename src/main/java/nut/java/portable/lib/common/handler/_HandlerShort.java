/*
 * Gives static access to a shared _IShortService, which service() fetches from the inherited
 * instanceFactory() on every call with true.
 */
package nut.java.portable.lib.common.handler;

import nut.java.portable.lib.common.core._IShortService;
import nut.java.portable.lib.common.lite.outer.handler._L_HandlerShort;
import nut.java.portable.reflect.common.AccessPoint;

public class _HandlerShort extends _L_HandlerShort {
	@AccessPoint
	protected _HandlerShort() {
	}

	public static _IShortService service() {
		return instanceFactory().sharedInstance(_IShortService.class, true);
	}
}
