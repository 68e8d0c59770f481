/*
 * Maps three values plus varargs of a fourth type to a result.
 */
package nut.java.portable.lib.common.lite.lite.function.tetra;

@FunctionalInterface
public interface _IVarargsTetraFunction<T, A, B, C, D>
{
    D exec(T t, A a, B b, C... c);
}
