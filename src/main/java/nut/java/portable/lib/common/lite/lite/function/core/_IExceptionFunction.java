/*
 * Maps one value to a result through a method that may throw a checked Exception.
 */
package nut.java.portable.lib.common.lite.lite.function.core;

@FunctionalInterface
public interface _IExceptionFunction<T, A>
{
    A execWithException(T t) throws Exception;
}
