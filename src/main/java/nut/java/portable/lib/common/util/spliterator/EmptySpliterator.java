/*
 * Delegates to the empty spliterator of Spliterators, which gives no elements and reports size
 * zero.
 */
package nut.java.portable.lib.common.util.spliterator;

import java.util.Spliterator;
import java.util.Spliterators;

public class EmptySpliterator<T> extends JavaSpliterator<T, Spliterator<T>>
{
    @Override
    protected Spliterator<T> unbox()
    {
        return Spliterators.emptySpliterator();
    }
}
