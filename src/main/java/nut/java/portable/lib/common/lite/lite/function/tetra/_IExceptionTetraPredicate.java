/*
 * Tests four values through a method that may throw a checked Exception.
 */
package nut.java.portable.lib.common.lite.lite.function.tetra;

@FunctionalInterface
public interface _IExceptionTetraPredicate<T, A, B, C>
{
    boolean testWithException(T t, A a, B b, C c) throws Exception;
}
