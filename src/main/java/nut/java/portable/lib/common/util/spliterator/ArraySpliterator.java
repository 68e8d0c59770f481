/*
 * Adapts an array to the JavaSpliterator base by wrapping the spliterator that Arrays.spliterator
 * builds over it at construction.
 */
package nut.java.portable.lib.common.util.spliterator;

import java.util.Arrays;
import java.util.Spliterator;

public class ArraySpliterator<T> extends JavaSpliterator<T, Spliterator<T>>
{
    private final Spliterator<T> spliterator;

    public ArraySpliterator(final T[] elements)
    {
        this.spliterator = Arrays.spliterator( elements );
    }

    @Override
    protected Spliterator<T> unbox()
    {
        return spliterator;
    }
}
