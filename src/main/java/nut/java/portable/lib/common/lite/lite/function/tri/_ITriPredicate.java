/*
 * Tests three values of possibly different types and returns a boolean.
 */
package nut.java.portable.lib.common.lite.lite.function.tri;

@FunctionalInterface
public interface _ITriPredicate<T, A, B>
{
    boolean test(T t, A a, B b);
}
