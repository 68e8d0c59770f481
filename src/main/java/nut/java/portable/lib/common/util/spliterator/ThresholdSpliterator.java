/*
 * Adapts an iterator to the JDK spliterator of unknown size, handed to the base class through
 * unbox; its trySplit copies elements into arrays in batches that grow up to a cap.
 */
package nut.java.portable.lib.common.util.spliterator;

import java.util.Spliterator;
import java.util.Spliterators;

import nut.java.portable.lib.common.lite.lite.function.core._IFunction;
import nut.java.portable.lib.common.util.iterator._IIterator;

/**
 * Spliterator over an iterator of unknown size, split in batches of growing threshold.
 */
public class ThresholdSpliterator<T> extends JavaSpliterator<T, Spliterator<T>>
{
    private final Spliterator<T> spliterator;

    public ThresholdSpliterator(final _IIterator<T> iterator)
    {
        this( iterator , 0 );
    }

    /**
     * The JDK ignores SIZED and SUBSIZED in characteristics, since the size is unknown.
     */
    public ThresholdSpliterator(final _IIterator<T> iterator, final int characteristics)
    {
        this.spliterator = Spliterators.spliteratorUnknownSize( iterator , characteristics );
    }

    public static <T, A extends _IIterator<T>> _IFunction<A, _ISpliterator<T>> ofCharacteristics(final int characteristics)
    {
        return iterator -> new ThresholdSpliterator<>( iterator , characteristics );
    }

    @Override
    protected Spliterator<T> unbox()
    {
        return spliterator;
    }
}
