package nut.java.portable.lib.common.util.collection.core;

import nut.java.portable.reflect.common.API;

/**
 * A last-in-first-out list: elements are added to its end, the top of the stack.
 */
@API
public interface _IStack<T> extends _IList<T> {

    /**
     * Removes the top element.
     *
     * @return the removed element
     */
    default T remove() {
        return remove(-1);
    }

    /**
     * @return the top element, or null if the stack is empty
     */
    default T peek() {
        return isEmpty() ? null : last();
    }

    /**
     * Removes the top element.
     *
     * @return the removed element, or null if the stack is empty
     */
    default T pop() {
        return isEmpty() ? null : remove();
    }

}
