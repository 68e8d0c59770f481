/*
 * Lambdas implement perform; the default accept forwards to it, so they pass as Consumers.
 */
package nut.java.portable.lib.common.lite.lite.function.core;

import java.util.function.Consumer;

@FunctionalInterface
public interface _IConsumer<T> extends Consumer<T>
{
    void perform(T t);

    @Override
    default void accept(T t)
    {
        perform(t);
    }
}
