/*
 * Covers the ints from start up to but not including end through the spliterator of
 * IntStream.range, each given as an Integer; an end at or below the start gives nothing.
 */
package nut.java.portable.lib.common.util.spliterator;

import java.util.Spliterator;
import java.util.stream.IntStream;

public class IntSpliterator extends JavaSpliterator<Integer, Spliterator<Integer>>
{
    private final Spliterator<Integer> spliterator;

    public IntSpliterator( final int startInclusive , final int endExclusive )
    {
        this.spliterator = IntStream.range( startInclusive , endExclusive ).spliterator();
    }

    @Override
    protected Spliterator<Integer> unbox()
    {
        return spliterator;
    }
}
