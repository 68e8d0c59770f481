/*
 * Gives static access to a shared _ICharacterService, which service() fetches from the inherited
 * instanceFactory() on every call, passing true.
 */
package nut.java.portable.lib.common.handler;

import nut.java.portable.lib.common.core._ICharacterService;
import nut.java.portable.lib.common.lite.outer.handler._L_HandlerCharacter;
import nut.java.portable.reflect.common.AccessPoint;

public class _HandlerCharacter extends _L_HandlerCharacter {
	@AccessPoint
	protected _HandlerCharacter() {
	}

	public static _ICharacterService service() {
		return instanceFactory().sharedInstance(_ICharacterService.class, true);
	}
}
