/*
 * Tests four values of possibly different types and returns a boolean.
 */
package nut.java.portable.lib.common.lite.lite.function.tetra;

@FunctionalInterface
public interface _ITetraPredicate<T, A, B, C>
{
    boolean test(T t, A a, B b, C c);
}
