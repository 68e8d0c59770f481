/*
 * Pairs an AutoCloseable value, reached through unbox, with a consumer that close runs on that
 * value, so the box can stand in try-with-resources. The factories differ only in that consumer:
 * of takes any action, ofClose calls the value's own close, and ofIdle hands the value to
 * _Handler.idle without calling close.
 */
package nut.java.portable.lib.common.aca;

import nut.java.portable.lib.common.core._I;
import nut.java.portable.lib.common.function.ExceptionTransformers;
import nut.java.portable.lib.common.function.TryFunctions;
import nut.java.portable.lib.common.handler._Handler;
import nut.java.portable.lib.common.lite.lite.exception.NutException;
import nut.java.portable.lib.common.lite.lite.function.core._IAutoCloseable;
import nut.java.portable.lib.common.lite.lite.function.core._IConsumer;
import nut.java.portable.lib.common.reflect.Clazz;

public interface _IACABox<T extends AutoCloseable> extends _I, _IAutoCloseable {
	
	public static <T extends AutoCloseable> _IACABox<T> of(final T autocloseable, final _IConsumer<T> action) {
		return new _IACABox<T>() {
			public T unbox() {
				return autocloseable;
			}
			public void close() {
				action.perform(autocloseable);
			}
		};
	}
	
	public static <T extends AutoCloseable> _IACABox<T> ofClose(final T autocloseable) {
		// Exceptions thrown by the value's close are routed through the sourceMessage transformer,
		// which is given NutException::new to build what it raises.
		final _IConsumer<T> CLOSER = TryFunctions.consumer(
				AutoCloseable::close,
				ExceptionTransformers.sourceMessage(Clazz.ofLazy(Exception.class), NutException::new)
		);
		return of(autocloseable, CLOSER);
	}
	
	public static <T extends AutoCloseable> _IACABox<T> ofIdle(final T autocloseable) {
		return of(
				autocloseable,
				(value) -> _Handler.idle(value)
		);
	}

	public T unbox();

}
