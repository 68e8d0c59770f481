/*
 * Maps one value to a primitive int, which avoids boxing the result.
 */
package nut.java.portable.lib.common.lite.lite.function.core;

@FunctionalInterface
public interface _IToIntFunction<T>
{
    int exec(T t);
}
