/*
 * Extends the list wrapper with the queue methods remove(), peek() and poll(). Each one forwards
 * unchanged to the wrapped queue, so how an empty queue is handled is decided by that queue.
 */
package nut.java.portable.lib.common.util.collection.core;

public class BoxQueue<T, A extends _IQueue<T>> extends BoxList<T, A> implements _IQueue<T> {

    public BoxQueue(A internalCollection) {
        super(internalCollection);
    }

    //================================================================================================================
    // Handlers

    @Override
    public T remove() {
        return unbox().remove();
    }

    @Override
    public T peek() {
        return unbox().peek();
    }

    @Override
    public T poll() {
        return unbox().poll();
    }

}
