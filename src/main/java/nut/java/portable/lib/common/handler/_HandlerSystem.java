/*
 * A system handler that adds nothing to its parent beyond a protected constructor.
 */
package nut.java.portable.lib.common.handler;

import nut.java.portable.lib.common.lite.outer.handler._L_HandlerSystem;
import nut.java.portable.reflect.common.AccessPoint;

public class _HandlerSystem extends _L_HandlerSystem {
	@AccessPoint
	protected _HandlerSystem() {
	}
}
