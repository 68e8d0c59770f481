/*
 * Read-only set wrapper: of() binds an anonymous subclass to the given set, and api() narrows the
 * java.util view to a Set.
 */
package nut.java.portable.lib.common.util.collection.core;

import java.util.Collections;
import java.util.Set;

import nut.java.portable.reflect.common.API;

@API
public abstract class UnmodifiableSet<T, A extends _ISet<T>> extends UnmodifiableCollection<T, A> implements _ISet<T> {

    //region Static Constructor

    public static <T> _ISet<T> of(_ISet<T> set) {

        return new UnmodifiableSet<T, _ISet<T>>() {
            @Override
            protected _ISet<T> unbox() {
                return set;
            }
        };
    }

    //endregion


    //region Getter Methods

    @Override
    public Set<T> api() {
        // Collections.unmodifiableSet rejects mutation on the returned view while reading through
        // to the backing set's view.
        return Collections.unmodifiableSet(this.unbox().api());
    }

    //endregion
}
