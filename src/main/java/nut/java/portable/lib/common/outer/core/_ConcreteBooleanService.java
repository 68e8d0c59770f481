/*
 * Builds a string from the bytes and parses it with Boolean.valueOf, which gives true only for
 * "true" in any letter case.
 */
package nut.java.portable.lib.common.outer.core;

import nut.java.portable.lib.common.core._IBooleanService;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.reflect.common.Default;

@Default
public class _ConcreteBooleanService extends _Object implements _IBooleanService{
	@Override
	public Boolean valueOf(byte[] values){
		return Boolean.valueOf(_HandlerString.newInstance(values));
	}
}
