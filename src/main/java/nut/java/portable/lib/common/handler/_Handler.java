/*
 * Base handler with a protected constructor, extending _L_Handler.
 */
package nut.java.portable.lib.common.handler;

import nut.java.portable.lib.common.lite.outer.handler._L_Handler;
import nut.java.portable.reflect.common.AccessPoint;

public class _Handler extends _L_Handler {
	@AccessPoint
	protected _Handler() {
	}
}
