/*
 * Maps two values plus varargs of a third type to a result and may throw.
 */
package nut.java.portable.lib.common.lite.lite.function.tri;

@FunctionalInterface
public interface _IExceptionVarargsTriFunction<T, A, B, C>
{
    C execWithException(T t, A a, B... b) throws Exception;
}
