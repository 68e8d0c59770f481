package nut.java.portable.lib.common.util.collection.core;

import java.util.Set;

import nut.java.portable.reflect.common.API;

/**
 * Set API
 *
 * @param <T> type
 * @param <A> set
 */
@API
public abstract class APISet<T, A extends _ISet<T>> extends APICollection<T, A> implements Set<T> {

    /**
     * The set is not copied. Duplicate handling and equality come from the wrapped set, and a null
     * set fails on the first call.
     */
    public static <T> Set<T> of(_ISet<T> set) {
        return new APISet<T, _ISet<T>>() {
            /**
             * Internal to unbox of wrap collection.
             *
             * @return value
             */
            @Override
            protected _ISet<T> unbox() {
                return set;
            }
        };
    }
}
