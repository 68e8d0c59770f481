/*
 * Consumes three values of possibly different types and returns nothing.
 */
package nut.java.portable.lib.common.lite.lite.function.tri;

@FunctionalInterface
public interface _ITriConsumer<T, A, B>
{
    void perform(T t, A a, B b);
}
