/*
 * Gives static access to a shared _IBooleanService, which service() fetches from the inherited
 * instanceFactory() on every call, passing true.
 */
package nut.java.portable.lib.common.handler;

import nut.java.portable.lib.common.core._IBooleanService;
import nut.java.portable.lib.common.lite.outer.handler._L_HandlerBoolean;
import nut.java.portable.reflect.common.AccessPoint;

public class _HandlerBoolean extends _L_HandlerBoolean {
	@AccessPoint
	protected _HandlerBoolean() {
	}

	public static _IBooleanService service() {
		return instanceFactory().sharedInstance(_IBooleanService.class, true);
	}
}
