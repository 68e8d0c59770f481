/*
 * Maps four values to a primitive int, which avoids boxing the result.
 */
package nut.java.portable.lib.common.lite.lite.function.tetra;

@FunctionalInterface
public interface _IToIntTetraFunction<T, A, B, C>
{
    int exec(T t, A a, B b, C c);
}
