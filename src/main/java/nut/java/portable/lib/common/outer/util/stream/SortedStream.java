package nut.java.portable.lib.common.outer.util.stream;

import nut.java.portable.lib.common.lite.lite.function.core._IComparator;
import nut.java.portable.lib.common.util.collection.core._IList;
import nut.java.portable.lib.common.util.stream._IUp;

/**
 * Collects every element of the upstream, then passes them on in the order of a comparator.
 *
 * @param <T> type of the elements
 */
public class SortedStream<T> extends IntermediateCollectStream<T> {

    private final _IComparator<T> comparator;

    public SortedStream(final _IUp<T> up, final _IComparator<T> comparator) {
        super(up);
        this.comparator = comparator;
    }

    @Override
    protected void arrange(final _IList<T> elements) {
        elements.sort(comparator);
    }
}
