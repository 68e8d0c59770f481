package nut.java.portable.lib.common.outer.util.stream;

import nut.java.portable.lib.common.lite.lite.function.core._IPredicate;
import nut.java.portable.lib.common.util.stream.StreamMatch;
import nut.java.portable.lib.common.util.stream._IDown;
import nut.java.portable.lib.common.util.stream._ITerminal;
import nut.java.portable.lib.common.util.stream._IUp;

/**
 * Tells how the elements match a predicate, {@link StreamMatch#NONE} meaning some elements and none of them;
 * cancels the upstream as soon as the match cannot be {@link StreamMatch#NONE}.
 *
 * @param <T> type of the elements
 */
public class NoneMatchNonEmptyStream<T> extends ProcessorStream<T> implements _ITerminal<StreamMatch> {

    private final _IPredicate<T> predicate;
    private StreamMatch match = StreamMatch.EMPTY;

    public NoneMatchNonEmptyStream(final _IUp<T> up, final _IPredicate<T> predicate) {
        super(up);
        this.predicate = predicate;
    }

    @Override
    public StreamMatch evaluate() {
        run();
        return match;
    }

    @Override
    public NoneMatchNonEmptyStream<T> trySplit() {
        return trySplit((_IUp<T> split) -> new NoneMatchNonEmptyStream<>(split, predicate));
    }

    @Override
    protected _IDown<T> executor() {
        return element -> {
            match = match.with(predicate.test(element));
            if (match != StreamMatch.NONE)
                cancel().setTrue();
        };
    }
}
