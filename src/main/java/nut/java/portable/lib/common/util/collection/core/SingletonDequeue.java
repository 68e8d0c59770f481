/*
 * Gives a one-element queue the deque type; everything else is inherited.
 */
package nut.java.portable.lib.common.util.collection.core;

public class SingletonDequeue<T> extends SingletonQueue<T> implements _IDequeue<T> {

    public SingletonDequeue(T element) {
        super(element);
    }

}
