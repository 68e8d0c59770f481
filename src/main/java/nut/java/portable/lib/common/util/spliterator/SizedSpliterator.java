/*
 * Wraps an iterator as a spliterator with a declared size and characteristics through
 * Spliterators.spliterator; the size is reported as given, so it has to match what the iterator
 * yields.
 */
package nut.java.portable.lib.common.util.spliterator;

import java.util.Spliterator;
import java.util.Spliterators;

import nut.java.portable.lib.common.util.iterator._IIterator;

public class SizedSpliterator<T> extends JavaSpliterator<T, Spliterator<T>>
{
    private final Spliterator<T> spliterator;

    public SizedSpliterator(final _IIterator<T> iterator, final long size, final int characteristics)
    {
        this.spliterator = Spliterators.spliterator( iterator , size , characteristics );
    }

    @Override
    protected Spliterator<T> unbox()
    {
        return spliterator;
    }
}
