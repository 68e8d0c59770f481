package nut.java.portable.lib.common.util.collection.core;

import nut.java.portable.reflect.common.API;

/**
 * A first-in-first-out list: elements are added to its end and taken from its head.
 */
@API
public interface _IQueue<T> extends _IList<T> {

    /**
     * Removes the head element.
     *
     * @return the removed element
     */
    T remove();

    /**
     * @return the head element, or null if the queue is empty
     */
    default T peek() {
        return isEmpty() ? null : first();
    }

    /**
     * Removes the head element.
     *
     * @return the removed element, or null if the queue is empty
     */
    default T poll() {
        return isEmpty() ? null : remove();
    }

}
