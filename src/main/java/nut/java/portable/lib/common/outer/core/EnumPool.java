package nut.java.portable.lib.common.outer.core;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.reflect.Clazz;

/**
 * Checks the library's enum-like classes (subclasses of {@link nut.java.portable.lib.common.core._Enum}).
 */
public class EnumPool extends _Object{
	private static EnumPool instance;
	
	public static EnumPool instance(){
		if(instance == null){
			instance = new EnumPool();
		}
		return instance;
	}
	
	private EnumPool(){
	}
	
	/**
	 * Throws when an enum class of the pool has a public constructor, a non-constant value or a field without order.
	 */
	public void validate(){
		Clazz.pool().valuesStream()
				.filterNutCanonicalName()
				.filter(Clazz::isEnum)
				.forEachNut(Clazz::throwIfIllegalEnum);
	}
}
