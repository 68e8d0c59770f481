/*
 * Composite of two queues with the queue behaviour built on the list composite. remove() takes the
 * element at combined index 0, and the other methods come from CompositeList.
 */
package nut.java.portable.lib.common.util.collection.core;

public abstract class CompositeQueue<T, A extends _IQueue<T>, B extends _IQueue<T>> extends CompositeList<T, A, B> implements _IQueue<T> {

    public static <T> _IQueue<T> of(_IQueue<T> queue1, _IQueue<T> queue2) {
        return new CompositeQueue<T, _IQueue<T>, _IQueue<T>>() {
            @Override
            protected _IQueue<T> unbox1() {
                return queue1;
            }

            @Override
            protected _IQueue<T> unbox2() {
                return queue2;
            }
        };
    }

    //================================================================================================================
    // Handlers

    @Override
    public T remove() {
        // Removes combined index 0. For example, with part sizes 0 and 2, index 0 is not less than
        // 0, so the head of the second part is removed.
        return remove(0);
    }

}
