/*
 * Yields a value of type T for a given int level.
 */
package nut.java.portable.lib.common.lite.lite.function.core;

@FunctionalInterface
public interface _ILevelBox<T>
{
    T unbox(int level);
}
