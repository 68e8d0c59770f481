/*
 * Maps two values to a result through a method that may throw a checked Exception.
 */
package nut.java.portable.lib.common.lite.lite.function.bi;

@FunctionalInterface
public interface _IExceptionBiFunction<T, A, B>
{
    B execWithException(T t, A a) throws Exception;
}
