/*
 * Maps one value to a primitive long, which avoids boxing the result.
 */
package nut.java.portable.lib.common.lite.lite.function.core;

@FunctionalInterface
public interface _IToLongFunction<T>
{
    long exec(T t);
}
