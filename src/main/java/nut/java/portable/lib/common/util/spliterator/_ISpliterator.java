/*
 * Adapts java.util.Spliterator to the library's _IConsumer. Implementers supply tryAdvanceNut, and
 * the standard tryAdvance and forEachRemaining delegate to it through method references, so both
 * consumer types walk the same elements.
 */
package nut.java.portable.lib.common.util.spliterator;

import java.util.Spliterator;
import java.util.function.Consumer;

import nut.java.portable.lib.common.lite.lite.function.core._IConsumer;
import nut.java.portable.lib.common.lock._ILockAble;
import nut.java.portable.reflect.common.API;

@API
public interface _ISpliterator<T> extends Spliterator<T>, _ILockAble
{
    boolean tryAdvanceNut(_IConsumer<T> action);

    @Override
    default boolean tryAdvance(final Consumer<? super T> action)
    {
        return tryAdvanceNut( action::accept );
    }

    default void forEachRemainingNut(final _IConsumer<T> action)
    {
        // The body is empty because each call already consumes one element; the loop ends when
        // tryAdvanceNut reports no element.
        while ( tryAdvanceNut( action ) )
        {
        }
    }

    @Override
    default void forEachRemaining(final Consumer<? super T> action)
    {
        forEachRemainingNut( action::accept );
    }

    @Override
    _ISpliterator<T> trySplit();
}
