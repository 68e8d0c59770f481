/*
 * Maps two values to a primitive int, which avoids boxing the result.
 */
package nut.java.portable.lib.common.lite.lite.function.bi;

@FunctionalInterface
public interface _IToIntBiFunction<T, A>
{
    int exec(T t, A a);
}
