/*
 * Sort factory whose algorithm hands each range to java.util.Arrays.sort with the given
 * comparator.
 */
package nut.java.portable.lib.common.outer.util.array;

import java.util.Arrays;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.lite.lite.function.core._IComparator;
import nut.java.portable.lib.common.util.array.core._ISortFactory;
import nut.java.portable.reflect.common.API;

/**
 * Sorts with the stable merge sort of {@link Arrays#sort(Object[], int, int, java.util.Comparator)}.
 */
@API
public class _ConcreteSortFactory extends _Object implements _ISortFactory {

    @Override
    public _ISortAlgorithm newSortAlgorithm() {
        return new _ISortAlgorithm() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> void sort(Object[] array, _IComparator<T> comparator, int fromIndex, int toIndex) {
                // The cast is unchecked, so every element from fromIndex inclusive to toIndex
                // exclusive must fit the comparator or it throws ClassCastException; an
                // out-of-bounds index or fromIndex greater than toIndex also throws.
                Arrays.sort((T[]) array, fromIndex, toIndex, comparator);
            }
        };
    }
}
