/*
 * Gives static access to a shared _IFloatService, which service() fetches from the inherited
 * instanceFactory() on every call with true.
 */
package nut.java.portable.lib.common.handler;

import nut.java.portable.lib.common.core._IFloatService;
import nut.java.portable.lib.common.lite.outer.handler._L_HandlerFloat;
import nut.java.portable.reflect.common.AccessPoint;

public class _HandlerFloat extends _L_HandlerFloat {
	@AccessPoint
	protected _HandlerFloat() {
	}

	public static _IFloatService service() {
		return instanceFactory().sharedInstance(_IFloatService.class, true);
	}
}
