/*
 * Extends the lite exception handler with access to the shared exception factory, and renders
 * stack traces through that factory or, while none is registered, through the JDK.
 */
package nut.java.portable.lib.common.handler;

import nut.java.portable.lib.common.core._IExceptionFactory;
import nut.java.portable.lib.common.lite.outer.handler._L_HandlerException;
import nut.java.portable.reflect.common.AccessPoint;

public class _HandlerException extends _L_HandlerException {
	@AccessPoint
	protected _HandlerException() {
	}

	/**
	 * @return the registered exception factory, or null while none is registered yet.
	 */
	public static _IExceptionFactory factory() {
		return instanceFactory().sharedInstance(_IExceptionFactory.class);
	}

	public static String toStackTrace(Throwable e) {
		_IExceptionFactory factory = factory();
		// With no factory registered, the trace is printed into a StringWriter by
		// Throwable.printStackTrace.
		if (factory == null) {
			java.io.StringWriter writer = new java.io.StringWriter();
			e.printStackTrace(new java.io.PrintWriter(writer));
			return writer.toString();
		}
		return factory.toStackTrace(e);
	}
}
