/*
 * Maps three values to a primitive long, which avoids boxing the result.
 */
package nut.java.portable.lib.common.lite.lite.function.tri;

@FunctionalInterface
public interface _IToLongTriFunction<T, A, B>
{
    long exec(T t, A a, B b);
}
