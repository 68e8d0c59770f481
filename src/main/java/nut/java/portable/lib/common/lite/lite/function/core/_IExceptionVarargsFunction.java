/*
 * Maps any number of values to a result and may throw a checked Exception.
 */
package nut.java.portable.lib.common.lite.lite.function.core;

@FunctionalInterface
public interface _IExceptionVarargsFunction<T, A>
{
    A execWithException(T... t) throws Exception;
}
