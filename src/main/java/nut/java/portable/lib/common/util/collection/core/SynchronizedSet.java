/*
 * Adds set semantics to SynchronizedCollection: of() binds an anonymous subclass to the given set,
 * and api() builds its java.util.Set view under the lock.
 */
package nut.java.portable.lib.common.util.collection.core;

import java.util.Set;

import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.reflect.common.API;

@API
public abstract class SynchronizedSet<T, A extends _ISet<T>> extends SynchronizedCollection<T, A> implements _ISet<T> {

    //region Static Constructor

    public static <T> _ISet<T> of(_ISet<T> set) {

        return new SynchronizedSet<T, _ISet<T>>() {
            @Override
            protected _ISet<T> unbox() {
                return set;
            }
        };
    }

    //endregion


    //region Override Methods

    @Override
    public Set<T> api() {
        try (NutLock ignored = this.lock()) {
            // The delegate's view is read inside the lock and passed, tagged with Set.class, to
            // lockedView, which produces the view returned to callers.
            return this.lockedView(Set.class, this.unbox().api());
        }
    }

    //endregion
}
