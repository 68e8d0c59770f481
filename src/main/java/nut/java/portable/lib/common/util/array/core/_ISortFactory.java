package nut.java.portable.lib.common.util.array.core;

import nut.java.portable.lib.common.core._IFactory;
import nut.java.portable.lib.common.lite.lite.function.core._IComparator;
import nut.java.portable.reflect.common.API;

/**
 * Factory of the algorithms that sort arrays.
 */
@API
public interface _ISortFactory extends _IFactory {

    _ISortAlgorithm newSortAlgorithm();

    interface _ISortAlgorithm {

        /**
         * Sorts the elements of the array between fromIndex, inclusive, and toIndex, exclusive.
         */
        <T> void sort(Object[] array, _IComparator<T> comparator, int fromIndex, int toIndex);
    }
}
