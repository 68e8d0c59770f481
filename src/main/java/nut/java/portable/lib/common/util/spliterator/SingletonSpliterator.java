/*
 * Gives exactly one element through a one-element list's spliterator; a null element is still
 * given, since singletonList accepts null.
 */
package nut.java.portable.lib.common.util.spliterator;

import java.util.Collections;
import java.util.Spliterator;

public class SingletonSpliterator<T> extends JavaSpliterator<T, Spliterator<T>>
{
    private final Spliterator<T> spliterator;

    public SingletonSpliterator(final T element)
    {
        this.spliterator = Collections.singletonList( element ).spliterator();
    }

    @Override
    protected Spliterator<T> unbox()
    {
        return spliterator;
    }
}
