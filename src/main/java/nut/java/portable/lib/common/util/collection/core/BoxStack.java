/*
 * Extends the list wrapper with the stack methods remove(), peek() and pop(). Each one forwards
 * unchanged to the wrapped stack, so the behaviour on an empty stack is that stack's.
 */
package nut.java.portable.lib.common.util.collection.core;

public class BoxStack<T, A extends _IStack<T>> extends BoxList<T, A> implements _IStack<T> {

    public BoxStack(A internalCollection) {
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
    public T pop() {
        return unbox().pop();
    }

}
