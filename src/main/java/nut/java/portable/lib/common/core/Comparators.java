/*
 * Holds static comparator factories; the protected constructor prevents direct creation.
 */
package nut.java.portable.lib.common.core;

import nut.java.portable.lib.common.lite.lite.function.core._IComparator;
import nut.java.portable.reflect.common.AccessPoint;

public class Comparators extends _Helper {

    @AccessPoint
    protected Comparators() {
    }

    /**
     * The natural order of elements that implement {@link Comparable}.
     */
    @SuppressWarnings("unchecked")
    public static <T> _IComparator<T> fromComparable() {
        // Elements are cast to Comparable only when compared, so a non-Comparable element fails
        // with ClassCastException at that point.
        return (o1, o2) -> ((Comparable<Object>) o1).compareTo(o2);
    }

}
