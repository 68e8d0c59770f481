/*
 * Consumes four values through a method that may throw a checked Exception.
 */
package nut.java.portable.lib.common.lite.lite.function.tetra;

@FunctionalInterface
public interface _IExceptionTetraConsumer<T, A, B, C>
{
    void performWithException(T t, A a, B b, C c) throws Exception;
}
