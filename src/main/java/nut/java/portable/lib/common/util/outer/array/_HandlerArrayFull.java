/*
 * Extends the array handler with unbox, which forwards to the shared _IArrayFullService, fetched
 * by interface type on each call.
 */
package nut.java.portable.lib.common.util.outer.array;

import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.lib.common.lite.lite.function.core._IIntFunction;
import nut.java.portable.lib.common.util.array.handler._HandlerArray;
import nut.java.portable.lib.common.util.collection.core._ICollection;
import nut.java.portable.reflect.common.AccessPoint;

public class _HandlerArrayFull extends _HandlerArray {

	@AccessPoint
	protected _HandlerArrayFull() {
	}

	public static _IArrayFullService service() {
		return instanceFactory().sharedInstance(_IArrayFullService.class, true);
	}

	/**
	 * The generator is an int-to-array function, and both arguments pass unchanged to the service.
	 */
	public static <TContent, TBox extends _IBox<TContent>> TContent[] unbox(_ICollection<TBox> elements, _IIntFunction<TContent[]> generator) {
		return service().unbox(elements, generator);
	}
}
