/*
 * Produces seed, next(seed), next(next(seed)) and so on while hasNext holds, through
 * Stream.iterate; a seed that fails hasNext gives no elements. The spliterator is built once, at
 * construction.
 */
package nut.java.portable.lib.common.util.spliterator;

import java.util.Spliterator;
import java.util.stream.Stream;

import nut.java.portable.lib.common.lite.lite.function.core._IPredicate;
import nut.java.portable.lib.common.lite.lite.function.core._IUnaryOperator;

public class SeedSpliterator<T> extends JavaSpliterator<T, Spliterator<T>>
{
    private final Spliterator<T> spliterator;

    public SeedSpliterator(final T seed, final _IPredicate<T> hasNext, final _IUnaryOperator<T> next)
    {
        this.spliterator = Stream.iterate( seed , hasNext , next::exec ).spliterator();
    }

    @Override
    protected Spliterator<T> unbox()
    {
        return spliterator;
    }
}
