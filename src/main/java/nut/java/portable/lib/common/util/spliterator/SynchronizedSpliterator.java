/*
 * Wraps another spliterator so that each operation it overrides runs as a delegated call under a
 * lock, letting several threads share one traversal. getLock returns the wrapped spliterator's
 * lock rather than one of its own. Every other overridden method runs its delegated call inside a
 * try-with-resources on lock(), so the returned NutLock is closed even when the call throws.
 */
package nut.java.portable.lib.common.util.spliterator;

import java.util.function.Consumer;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.lite.lite.function.core._IConsumer;
import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.reflect.common.API;

@API
public abstract class SynchronizedSpliterator<T,A extends _ISpliterator<T>>
        extends _Object
        implements _ISpliterator<T>
{
    @Override
    public NutLock getLock()
    {
        // No lock field is kept here; the wrapped spliterator's lock is exposed as this wrapper's
        // lock.
        return unbox().getLock();
    }

    @Override
    public long getExactSizeIfKnown()
    {
        // The exact-size query is also guarded, because a concurrent advance or split could change
        // the wrapped size while it is being read.
        try(final NutLock ignored = lock())
        {
            return unbox().getExactSizeIfKnown();
        }
    }

    public static <T> _ISpliterator<T> of(final _ISpliterator<T>spliterator)
    {
        return new SynchronizedSpliterator<T, _ISpliterator<T>>()
        {
            @Override
            protected _ISpliterator<T> unbox()
            {
                return spliterator;
            }
        };
    }

    @Override
    public boolean tryAdvanceNut(final _IConsumer<T> action)
    {
        try(final NutLock ignored = lock())
        {
            return unbox().tryAdvanceNut( action );
        }
    }

    @Override
    public int characteristics()
    {
        try(final NutLock ignored = lock())
        {
            return unbox().characteristics();
        }
    }

    @Override
    public long estimateSize()
    {
        try (final NutLock ignored = lock())
        {
            return unbox().estimateSize();
        }
    }

    @Override
    public _ISpliterator<T> trySplit()
    {
        try (final NutLock ignored = lock())
        {
            return unbox().trySplit();
        }
    }

    @Override
    public void forEachRemaining(final Consumer<? super T> action)
    {
        // The lock is held for the whole traversal, so other guarded calls on this wrapper wait
        // until every remaining element has been consumed.
        try (final NutLock ignored = lock())
        {
            unbox().forEachRemaining( action );
        }
    }

    @Override
    public boolean hasCharacteristics(final int characteristics)
    {
        try (final NutLock ignored = lock())
        {
            return unbox().hasCharacteristics( characteristics );
        }
    }

    @Override
    public void forEachRemainingNut(final _IConsumer<T> action)
    {
        try (final NutLock ignored = lock())
        {
            unbox().forEachRemainingNut( action );
        }
    }

    @Override
    public boolean tryAdvance(final Consumer<? super T> action)
    {
        try (final NutLock ignored = lock())
        {
            return unbox().tryAdvance( action );
        }
    }

    protected abstract A unbox();
}
