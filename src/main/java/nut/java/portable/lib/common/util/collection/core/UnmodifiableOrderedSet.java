/*
 * Supplies the ordered-set flavor of UnmodifiableSet by adding only a factory: of() returns an
 * anonymous subclass whose unbox() returns the given set, so reads go to it and mutators throw.
 */
package nut.java.portable.lib.common.util.collection.core;

import nut.java.portable.reflect.common.API;

@API
public abstract class UnmodifiableOrderedSet<T, A extends _IOrderedSet<T>> extends UnmodifiableSet<T, A> implements _IOrderedSet<T> {

    //region Static Constructor

    public static <T> _IOrderedSet<T> of(_IOrderedSet<T> set) {

        return new UnmodifiableOrderedSet<T, _IOrderedSet<T>>() {
            @Override
            protected _IOrderedSet<T> unbox() {
                return set;
            }
        };
    }

    //endregion
}
