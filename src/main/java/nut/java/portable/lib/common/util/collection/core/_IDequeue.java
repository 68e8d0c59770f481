package nut.java.portable.lib.common.util.collection.core;

import nut.java.portable.reflect.common.API;

/**
 * A queue that is also taken from its end.
 */
@API
public interface _IDequeue<T> extends _IQueue<T> {

    /**
     * Removes the last element.
     *
     * @return the removed element, or null if the dequeue is empty
     */
    default T pop() {
        return isEmpty() ? null : remove(-1);
    }

    /**
     * @return the last element, or null if the dequeue is empty
     */
    default T peekLast() {
        return isEmpty() ? null : last();
    }

}
