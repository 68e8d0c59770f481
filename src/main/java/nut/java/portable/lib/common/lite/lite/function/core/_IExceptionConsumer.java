/*
 * Consumes one value through a method that may throw a checked Exception.
 */
package nut.java.portable.lib.common.lite.lite.function.core;

@FunctionalInterface
public interface _IExceptionConsumer<T>
{
    void performWithException(T t) throws Exception;
}
