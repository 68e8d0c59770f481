/*
 * Maps three values to a primitive int, which avoids boxing the result.
 */
package nut.java.portable.lib.common.lite.lite.function.tri;

@FunctionalInterface
public interface _IToIntTriFunction<T, A, B>
{
    int exec(T t, A a, B b);
}
