/*
 * Tests three values through a method that may throw a checked Exception.
 */
package nut.java.portable.lib.common.lite.lite.function.tri;

@FunctionalInterface
public interface _IExceptionTriPredicate<T, A, B>
{
    boolean testWithException(T t, A a, B b) throws Exception;
}
