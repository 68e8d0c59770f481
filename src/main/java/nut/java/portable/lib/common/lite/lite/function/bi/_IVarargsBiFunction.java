/*
 * Maps one value and a variable number of values of a second type to a result.
 */
package nut.java.portable.lib.common.lite.lite.function.bi;

@FunctionalInterface
public interface _IVarargsBiFunction<T, A, B>
{
    B exec(T t, A... a);
}
