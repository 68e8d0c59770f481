/*
 * Gives a one-element list the stack type; everything else is inherited.
 */
package nut.java.portable.lib.common.util.collection.core;

public class SingletonStack<T> extends SingletonList<T> implements _IStack<T> {

    public SingletonStack(T element) {
        super(element);
    }

}
