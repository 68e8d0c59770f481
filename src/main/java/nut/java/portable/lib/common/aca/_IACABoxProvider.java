/*
 * Single-method contract that wraps a given AutoCloseable into an _IACABox.
 */
package nut.java.portable.lib.common.aca;

import nut.java.portable.lib.common.core._I;
import nut.java.portable.reflect.common.AccessPoint;

@FunctionalInterface
public interface _IACABoxProvider<T extends AutoCloseable> extends _I {
	
	public @AccessPoint _IACABox<T> box(final T unboxed);

}
