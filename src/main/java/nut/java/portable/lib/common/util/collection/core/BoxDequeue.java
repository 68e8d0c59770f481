/*
 * Adds pop and peekLast on top of the queue wrapper and forwards each of them to the wrapped
 * dequeue.
 */
package nut.java.portable.lib.common.util.collection.core;

public class BoxDequeue<T, A extends _IDequeue<T>> extends BoxQueue<T, A> implements _IDequeue<T> {
    public BoxDequeue(A internalCollection) {
        super(internalCollection);
    }

    @Override
    public T pop() {
        return unbox().pop();
    }

    @Override
    public T peekLast() {
        return unbox().peekLast();
    }
}
