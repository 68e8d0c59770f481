/*
 * Default object service: an empty implementation of the object service contract, marked with
 * @Default.
 */
package nut.java.portable.lib.common.outer.core;

import nut.java.portable.lib.common.core._IObjectService;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.reflect.common.Default;

@Default
public class _ConcreteObjectService extends _Object implements _IObjectService{
	public _ConcreteObjectService(){
	}
}
