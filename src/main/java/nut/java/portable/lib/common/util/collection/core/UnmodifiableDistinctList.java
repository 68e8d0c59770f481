/*
 * Read-only wrapper for a distinct list whose java.util view is a Set rather than a List, and
 * whose sublists come back wrapped in this same class.
 */
package nut.java.portable.lib.common.util.collection.core;

import java.util.Collections;
import java.util.Set;

import nut.java.portable.reflect.common.API;

@API
public abstract class UnmodifiableDistinctList<T, A extends _IDistinctList<T>> extends UnmodifiableList<T, A> implements _IDistinctList<T> {

    //region Static Constructor

    public static <T> _IDistinctList<T> of(_IDistinctList<T> list) {

        return new UnmodifiableDistinctList<T, _IDistinctList<T>>() {
            @Override
            protected _IDistinctList<T> unbox() {
                return list;
            }
        };
    }

    //endregion


    //region Override Getter Methods

    @Override
    public Set<T> api() {
        // The distinct list's api() yields a Set here, so it is guarded with
        // Collections.unmodifiableSet.
        return Collections.unmodifiableSet(this.unbox().api());
    }

    //endregion


    //region Override Methods

    @Override
    public _IDistinctList<T> subList(int fromIndex) {
        // The delegate's sublist is rewrapped through of(), so the read-only rules of this class
        // apply to it too.
        return UnmodifiableDistinctList.of(this.unbox().subList(fromIndex));
    }

    @Override
    public _IDistinctList<T> subList(int fromIndex, int toIndex) {
        return UnmodifiableDistinctList.of(this.unbox().subList(fromIndex, toIndex));
    }

    //endregion
}
