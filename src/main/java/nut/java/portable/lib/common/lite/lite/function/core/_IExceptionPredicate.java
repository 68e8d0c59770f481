/*
 * Tests one value through a method that may throw a checked Exception.
 */
package nut.java.portable.lib.common.lite.lite.function.core;

@FunctionalInterface
public interface _IExceptionPredicate<T>
{
    boolean testWithException(T t) throws Exception;
}
