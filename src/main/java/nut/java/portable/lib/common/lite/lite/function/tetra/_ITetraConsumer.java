/*
 * Consumes four values of possibly different types and returns nothing.
 */
package nut.java.portable.lib.common.lite.lite.function.tetra;

@FunctionalInterface
public interface _ITetraConsumer<T, A, B, C>
{
    void perform(T t, A a, B b, C c);
}
