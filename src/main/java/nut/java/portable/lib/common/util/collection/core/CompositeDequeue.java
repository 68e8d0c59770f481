/*
 * Composite of two dequeues. It adds only the of() factory, which builds an anonymous subclass
 * holding both dequeues by reference, and inherits all behaviour from CompositeQueue and
 * CompositeList.
 */
package nut.java.portable.lib.common.util.collection.core;

public abstract class CompositeDequeue<T, A extends _IDequeue<T>, B extends _IDequeue<T>> extends CompositeQueue<T, A, B> implements _IDequeue<T> {

    public static <T> _IDequeue<T> of(_IDequeue<T> dequeue1, _IDequeue<T> dequeue2) {
        return new CompositeDequeue<T, _IDequeue<T>, _IDequeue<T>>() {
            @Override
            protected _IDequeue<T> unbox1() {
                return dequeue1;
            }

            @Override
            protected _IDequeue<T> unbox2() {
                return dequeue2;
            }
        };
    }

}
