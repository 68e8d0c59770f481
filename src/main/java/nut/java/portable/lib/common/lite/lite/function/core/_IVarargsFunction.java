/*
 * Maps any number of values of one type to a single result.
 */
package nut.java.portable.lib.common.lite.lite.function.core;

@FunctionalInterface
public interface _IVarargsFunction<T, A>
{
    A exec(T... t);
}
