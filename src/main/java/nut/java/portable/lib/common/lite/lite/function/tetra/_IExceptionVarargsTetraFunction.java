/*
 * Maps three values plus varargs of a fourth type to a result and may throw.
 */
package nut.java.portable.lib.common.lite.lite.function.tetra;

@FunctionalInterface
public interface _IExceptionVarargsTetraFunction<T, A, B, C, D>
{
    D execWithException(T t, A a, B b, C... c) throws Exception;
}
