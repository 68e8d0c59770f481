/*
 * Composite of two stacks. It adds only the of() factory, which holds both stacks by reference,
 * and inherits every operation from CompositeList.
 */
package nut.java.portable.lib.common.util.collection.core;

public abstract class CompositeStack<T, A extends _IStack<T>, B extends _IStack<T>> extends CompositeList<T, A, B> implements _IStack<T> {

    public static <T> _IStack<T> of(_IStack<T> stack1, _IStack<T> stack2) {
        return new CompositeStack<T, _IStack<T>, _IStack<T>>() {
            @Override
            protected _IStack<T> unbox1() {
                return stack1;
            }

            @Override
            protected _IStack<T> unbox2() {
                return stack2;
            }
        };
    }

}
