/*
 * Gives static access to a shared _ILongService, which service() fetches from the inherited
 * instanceFactory() on every call with true.
 */
package nut.java.portable.lib.common.handler;

import nut.java.portable.lib.common.core._ILongService;
import nut.java.portable.lib.common.lite.outer.handler._L_HandlerLong;
import nut.java.portable.reflect.common.AccessPoint;

public class _HandlerLong extends _L_HandlerLong {
	@AccessPoint
	protected _HandlerLong() {
	}

	public static _ILongService service() {
		return instanceFactory().sharedInstance(_ILongService.class, true);
	}
}
