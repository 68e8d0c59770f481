package nut.java.portable.lib.common.outer.util.stream;

import nut.java.portable.lib.common.util.collection.core._IList;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.lib.common.util.stream._IDown;
import nut.java.portable.lib.common.util.stream._IUp;

/**
 * Collects every element of the upstream, then passes them on until the down cancels.
 *
 * @param <T> type of the elements
 */
public class IntermediateCollectStream<T> extends ProcessorStream<T> {

    private _IList<T> elements;

    public IntermediateCollectStream(final _IUp<T> up) {
        super(up);
    }

    @Override
    public void run() {
        elements = _HandlerCollection.factory().newArrayList();
        super.run();
        arrange(elements);
        // the upstream is done: a cancel from now on comes from the down
        cancel().set(false);
        for (int index = 0; index < elements.size() && cancel().isFalse(); index++)
            downstream().perform(elements.find(index));
    }

    @Override
    protected _IDown<T> executor() {
        return elements::add;
    }

    /**
     * @param elements the collected elements, to put in the order they are passed on
     */
    protected void arrange(final _IList<T> elements) {
    }
}
