/*
 * Maps four values to a primitive long, which avoids boxing the result.
 */
package nut.java.portable.lib.common.lite.lite.function.tetra;

@FunctionalInterface
public interface _IToLongTetraFunction<T, A, B, C>
{
    long exec(T t, A a, B b, C c);
}
