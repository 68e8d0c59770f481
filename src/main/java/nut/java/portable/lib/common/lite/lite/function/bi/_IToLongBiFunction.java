/*
 * Maps two values to a primitive long, which avoids boxing the result.
 */
package nut.java.portable.lib.common.lite.lite.function.bi;

@FunctionalInterface
public interface _IToLongBiFunction<T, A>
{
    long exec(T t, A a);
}
