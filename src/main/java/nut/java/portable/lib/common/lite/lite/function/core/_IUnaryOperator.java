/*
 * Single-argument _IFunction whose input and output share the type T.
 */
package nut.java.portable.lib.common.lite.lite.function.core;

@FunctionalInterface
public interface _IUnaryOperator<T> extends _IFunction<T, T>
{
}
