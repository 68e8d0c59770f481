/*
 * Tests a value given an assert flag and a prefix; the two-argument form passes a null prefix.
 */
package nut.java.portable.lib.common.lite.lite.function.core;

@FunctionalInterface
public interface _IMatcher<T>
{
    boolean test(T t, boolean assert_, String prefix);

    default boolean test(T t, boolean assert_)
    {
        return test(t, assert_, null);
    }
}
