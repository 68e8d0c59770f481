/*
 * Tests two values of different types and returns a boolean.
 */
package nut.java.portable.lib.common.lite.lite.function.bi;

@FunctionalInterface
public interface _IBiPredicate<T, A>
{
    boolean test(T t, A a);
}
