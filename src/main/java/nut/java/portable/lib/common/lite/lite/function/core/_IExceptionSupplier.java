/*
 * Supplies a value through a method that may throw a checked Exception.
 */
package nut.java.portable.lib.common.lite.lite.function.core;

@FunctionalInterface
public interface _IExceptionSupplier<T>
{
    T doProcessWithException() throws Exception;
}
