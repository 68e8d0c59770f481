/*
 * Function whose single abstract method is exec; apply forwards to exec, so instances also serve
 * java.util.function callers.
 */
package nut.java.portable.lib.common.lite.lite.function.core;

import java.util.function.Function;

@FunctionalInterface
public interface _IFunction<T, A> extends Function<T, A>
{
    A exec(T t);

    @Override
    default A apply(T t)
    {
        return exec(t);
    }
}
