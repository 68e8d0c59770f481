/*
 * Covers the array helpers and the sort algorithm using fixed inputs.
 */
package nut.java.portable.lib.common.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import nut.java.portable.lib.common.LibraryTest;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.lib.common.lite.lite.function.core._IComparator;
import nut.java.portable.lib.common.util.array.handler._HandlerArray;
import nut.java.portable.lib.common.util.array.handler._HandlerSort;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.lib.common.util.outer.array._HandlerArrayFull;
import org.junit.jupiter.api.Test;

class ArrayTest extends LibraryTest {

    @Test
    void extendShrinkHexMismatchAndSort() {
        // b is already present, so only c is appended.
        assertArrayEquals(new String[]{"a", "b", "c"}, _HandlerArray.extendWith(new String[]{"a", "b"}, "b", "c"));
        assertArrayEquals(new String[]{"a", "c"}, _HandlerArray.shrinkBy(new String[]{"a", "b", "c"}, "b"));
        // Each byte prints as two uppercase hex digits, and the bytes are joined by a space.
        assertEquals("0F A0", _HandlerArray.toHexString(new byte[]{0x0f, (byte) 0xa0}));
        // mismatch gives the first index where the arrays differ, or -1 when they are equal.
        assertEquals(2, _HandlerArray.mismatch(new int[]{1, 2, 3}, new int[]{1, 2, 4}));
        assertEquals(-1, _HandlerArray.mismatch(new int[]{1, 2}, new int[]{1, 2}));
        Integer[] array = {9, 3, 2, 1, 0};
        _IComparator<Integer> natural = Integer::compare;
        // Sorts only indices 1 to 3 because the bound 4 is exclusive, so 3, 2, 1 becomes 1, 2, 3
        // while 9 and 0 stay where they are.
        _HandlerSort.factory().newSortAlgorithm().sort(array, natural, 1, 4);
        assertArrayEquals(new Integer[]{9, 1, 2, 3, 0}, array);
        _IBox<String> box = () -> "x";
        // unbox calls each box and fills a new array made by the given generator.
        assertArrayEquals(new String[]{"x"}, _HandlerArrayFull.unbox(_HandlerCollection.arrayListOf(box), String[]::new));
    }
}
