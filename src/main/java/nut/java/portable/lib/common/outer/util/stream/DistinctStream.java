package nut.java.portable.lib.common.outer.util.stream;

import nut.java.portable.lib.common.util.collection.core._ICollection;
import nut.java.portable.lib.common.util.stream._IDown;
import nut.java.portable.lib.common.util.stream._IUp;

/**
 * Passes on each element that the set of the elements seen so far does not hold yet.
 *
 * @param <T> type of the elements
 */
public class DistinctStream<T> extends ProcessorStream<T> {

    private final _ICollection<T> seen;

    public DistinctStream(final _IUp<T> up, final _ICollection<T> seen) {
        super(up);
        this.seen = seen;
    }

    @Override
    protected _IDown<T> executor() {
        return element -> {
            if (seen.add(element))
                downstream().perform(element);
        };
    }
}
