/*
 * Two-argument function whose operands and result all share the type T.
 */
package nut.java.portable.lib.common.lite.lite.function.bi;

@FunctionalInterface
public interface _IBinaryOperator<T> extends _IBiFunction<T, T, T>
{
}
