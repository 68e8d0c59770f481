/*
 * Consumes two values of different types through perform and returns nothing.
 */
package nut.java.portable.lib.common.lite.lite.function.bi;

@FunctionalInterface
public interface _IBiConsumer<T, A>
{
    void perform(T t, A a);
}
