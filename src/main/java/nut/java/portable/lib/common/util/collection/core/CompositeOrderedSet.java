/*
 * Composite of two ordered sets. It adds only the of() factory, which holds both sets by
 * reference, and inherits the uniqueness-checked adds and the Set view from CompositeSet.
 */
package nut.java.portable.lib.common.util.collection.core;

public abstract class CompositeOrderedSet<T, A extends _IOrderedSet<T>, B extends _IOrderedSet<T>> extends CompositeSet<T, A, B> implements _IOrderedSet<T> {

    public static <T> _IOrderedSet<T> of(_IOrderedSet<T> set1, _IOrderedSet<T> set2) {
        return new CompositeOrderedSet<T, _IOrderedSet<T>, _IOrderedSet<T>>() {
            @Override
            protected _IOrderedSet<T> unbox1() {
                return set1;
            }

            @Override
            protected _IOrderedSet<T> unbox2() {
                return set2;
            }
        };
    }

}
