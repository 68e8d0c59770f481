/*
 * Consumes two values through a method that may throw a checked Exception.
 */
package nut.java.portable.lib.common.lite.lite.function.bi;

@FunctionalInterface
public interface _IExceptionBiConsumer<T, A>
{
    void performWithException(T t, A a) throws Exception;
}
