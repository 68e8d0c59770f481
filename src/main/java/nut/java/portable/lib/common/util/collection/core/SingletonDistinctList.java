/*
 * One-element list also typed as a distinct list; its sub-lists use _IDistinctList.SubList, and
 * the element can be viewed as a Set through api() or as a List through apiList().
 */
package nut.java.portable.lib.common.util.collection.core;

import java.util.List;
import java.util.Set;

import nut.java.portable.reflect.common.API;

@API
public class SingletonDistinctList<T> extends SingletonList<T> implements _IDistinctList<T> {

    /**
     * Constructs a singleton distinct list with given element
     *
     * @param element -- element contained
     */
    public SingletonDistinctList(T element) {
        super(element);
    }

    @Override
    public _IDistinctList<T> subList(int fromIndex, int toIndex) {
        return new _IDistinctList.SubList<>(this, fromIndex, toIndex);
    }

    @Override
    public Set<T> api() {
        return APISet.of(this);
    }

    @Override
    public List<T> apiList() {
        return APIList.of(this);
    }

}
