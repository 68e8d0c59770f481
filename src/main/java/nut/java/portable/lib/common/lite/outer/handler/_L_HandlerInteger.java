/*
 * Integer helpers: parsing and byte conversion go through the shared _L_IIntegerService, the bit
 * and math utilities call the platform directly, and computeIndex resolves negative indexes that
 * count from the end, reporting out-of-range indexes through _L_HandlerException.
 */
package nut.java.portable.lib.common.lite.outer.handler;

import nut.java.portable.lib.common.lite.core._L_IIntegerService;
import nut.java.portable.lib.common.lite.lite.exception.NutIllegalArgumentException;

public class _L_HandlerInteger extends _L_Handler {

    public static final Integer ZERO = 0;

    protected _L_HandlerInteger() {
    }

    public static _L_IIntegerService lService() {
        return instanceFactory().sharedInstance(_L_IIntegerService.class, true);
    }

    public static Integer valueOf(String s) {
        return lService().valueOf(s);
    }

    public static Integer valueOf(byte[] values) {
        return lService().valueOf(values);
    }

    public static int parseInteger(String s) {
        return lService().parseInteger(s);
    }

    /**
     * A negative index counts from the end; the result lies in [0, size) or, when not size exclusive, in [0, size].
     */
    public static int computeIndex(int index, boolean sizeExclusive, int size) {
        // Only one wrap is applied: with size 5, index -1 becomes 4, while index -6 becomes -1 and
        // is rejected.
        int computed = (index < 0) ? (index + size) : index;
        // When sizeExclusive is false, index == size is accepted as well; with size 5 that allows
        // 5 but still rejects 6.
        if ((computed < 0) || (sizeExclusive ? (computed >= size) : (computed > size))) {
            throw newIndexOutOfBoundsException(index, sizeExclusive, size);
        }
        return computed;
    }

    public static NutIllegalArgumentException newIndexOutOfBoundsException(int index, boolean sizeExclusive, int size) {
        // The message args are the caller's original index and size, e.g. "index.bounds [-6, 5]"
        // when no factory is registered.
        return _L_HandlerException.newOptionInstance(NutIllegalArgumentException::new, "index.bounds", index, size);
    }

    public static int max(int a, int b) {
        return Math.max(a, b);
    }

    public static int abs(int a) {
        // Math.abs(Integer.MIN_VALUE) stays negative and returns MIN_VALUE itself.
        return Math.abs(a);
    }

    public static int highestOneBit(int i) {
        return Integer.highestOneBit(i);
    }

    public static int numberOfTrailingZeros(int i) {
        return Integer.numberOfTrailingZeros(i);
    }

    public static int bitCount(int i) {
        return Integer.bitCount(i);
    }

    public static String toHexString(int i) {
        return Integer.toHexString(i);
    }

}
