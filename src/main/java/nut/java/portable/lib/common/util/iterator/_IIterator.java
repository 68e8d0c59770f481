/*
 * Base iterator contract for this library. remove is unsupported unless an implementation
 * overrides it. Java's forEachRemaining is routed into forEachRemainingNut, so both walk the same
 * hasNext and next loop.
 */
package nut.java.portable.lib.common.util.iterator;

import java.util.function.Consumer;

import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.lite.lite.exception.NutUnsupportedOperationException;
import nut.java.portable.lib.common.lite.lite.function.core._IConsumer;
import nut.java.portable.lib.common.lite.util.iterator._L_IIterator;
import nut.java.portable.lib.common.lock._ILockAble;
import nut.java.portable.reflect.common.API;

@API
public interface _IIterator<T> extends _L_IIterator<T>, _ILockAble
{
    @Override
    default void remove()
    {
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }

    default void forEachRemainingNut(final _IConsumer<T> action)
    {
        while (hasNext())
        {
            // Runs the action once per remaining element, starting from the current position. If
            // the action throws, the loop stops and later elements stay unvisited.
            action.perform(next());
        }
    }

    @Override
    default void forEachRemaining(final Consumer<? super T> action)
    {
        // The Java consumer is adapted through accept, so overriding forEachRemainingNut also
        // changes this method.
        forEachRemainingNut(action::accept);
    }
}
