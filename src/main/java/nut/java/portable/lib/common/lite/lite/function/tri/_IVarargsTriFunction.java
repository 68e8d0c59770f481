/*
 * Maps two values plus varargs of a third type to a result.
 */
package nut.java.portable.lib.common.lite.lite.function.tri;

@FunctionalInterface
public interface _IVarargsTriFunction<T, A, B, C>
{
    C exec(T t, A a, B... b);
}
