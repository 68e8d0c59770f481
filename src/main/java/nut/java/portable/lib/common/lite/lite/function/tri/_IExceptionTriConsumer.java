/*
 * Consumes three values through a method that may throw a checked Exception.
 */
package nut.java.portable.lib.common.lite.lite.function.tri;

@FunctionalInterface
public interface _IExceptionTriConsumer<T, A, B>
{
    void performWithException(T t, A a, B b) throws Exception;
}
