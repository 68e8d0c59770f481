/*
 * Gives static access to a shared _IIntegerService, which service() fetches from the inherited
 * instanceFactory() on every call, passing true.
 */
package nut.java.portable.lib.common.handler;

import nut.java.portable.lib.common.core._IIntegerService;
import nut.java.portable.lib.common.lite.outer.handler._L_HandlerInteger;
import nut.java.portable.reflect.common.AccessPoint;

public class _HandlerInteger extends _L_HandlerInteger {
	@AccessPoint
	protected _HandlerInteger() {
	}

	public static _IIntegerService service() {
		return instanceFactory().sharedInstance(_IIntegerService.class, true);
	}
}
