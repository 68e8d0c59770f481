/*
 * Static array utilities. A few small operations run inline: null-checked length, element swap,
 * varargs-to-array helpers, and byte-array equality and hashing through java.util.Arrays.
 * Everything else is forwarded unchanged to the shared _L_IArrayService that lService() takes from
 * the inherited instance factory. That covers extending, shrinking, boxing, scanning, mismatch,
 * hex conversion and threshold recomputation. Results of the forwarded methods therefore depend on
 * the service implementation in use.
 */
package nut.java.portable.lib.common.lite.outer.util.array;

import java.util.Arrays;

import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.lib.common.lite.lite.function.core._IFunction;
import nut.java.portable.lib.common.lite.lite.function.core._IIntFunction;
import nut.java.portable.lib.common.lite.outer.handler._L_Handler;
import nut.java.portable.lib.common.lite.outer.handler._L_HandlerObject;
import nut.java.portable.lib.common.lite.util.array._L_IArrayService;
import nut.java.portable.reflect.common.API;
import nut.java.portable.reflect.common.AccessPoint;

@API
public class _L_HandlerArray extends _L_Handler {

    protected _L_HandlerArray() {
    }

    /**
     * No field holds the service, so every forwarding method below looks it up again through the
     * factory.
     */
    public static _L_IArrayService lService() {
        return instanceFactory().sharedInstance(_L_IArrayService.class, true);
    }

    // ------------------------------------------------------------------------
    // General
    //
    // Public
    // ------------------------------------------------------------------------

    public static int length(char[] array) {
        // Null handling comes from _L_HandlerObject.requireNonNull, and .length is read from the
        // value it returns.
        return _L_HandlerObject.requireNonNull(array).length;
    }

    public static int length(int[] array) {
        return _L_HandlerObject.requireNonNull(array).length;
    }

    public static int length(long[] array) {
        return _L_HandlerObject.requireNonNull(array).length;
    }

    public static int length(double[] array) {
        return _L_HandlerObject.requireNonNull(array).length;
    }

    public static int length(float[] array) {
        return _L_HandlerObject.requireNonNull(array).length;
    }

    public static int length(boolean[] array) {
        return _L_HandlerObject.requireNonNull(array).length;
    }

    public static int length(byte[] array) {
        return _L_HandlerObject.requireNonNull(array).length;
    }

    public static int length(short[] array) {
        return _L_HandlerObject.requireNonNull(array).length;
    }

    /**
     * One generic overload covers every reference-type array; primitive arrays need their own
     * overloads because T[] cannot bind to int[] and the like.
     */
    public static <T> int length(T[] array) {
        return _L_HandlerObject.requireNonNull(array).length;
    }

    // Swap

    public static <T> void swap(T[] array, int index1, int index2) {
        // Java checks both indices before any store, so an out-of-range index throws
        // ArrayIndexOutOfBoundsException and leaves the array unchanged, and equal indices change
        // nothing; e.g. [a,b,c] with 0 and 2 becomes [c,b,a].
        T tmpElement = array[index1];
        array[index1] = array[index2];
        array[index2] = tmpElement;
    }

    public static void swap(char[] array, int index1, int index2) {
        // Same three-step exchange as the generic swap, on a char array so no boxing occurs.
        char tmpElement = array[index1];
        array[index1] = array[index2];
        array[index2] = tmpElement;
    }

    /**
     * Returns the varargs array itself: as(x, y) yields the array the compiler built for the call,
     * while as(existing) returns that same existing array.
     */
    @SafeVarargs
    public static <T> T[] as(T... array) {
        return array;
    }

    /**
     * Same identity return for primitives; asChars() with no arguments gives an array of length 0.
     */
    public static char[] asChars(char... array) {
        return array;
    }

    public static int[] asInts(int... array) {
        return array;
    }

    public static long[] asLongs(long... array) {
        return array;
    }

    public static double[] asDoubles(double... array) {
        return array;
    }

    public static float[] asFloats(float... array) {
        return array;
    }

    public static boolean[] asBooleans(boolean... array) {
        return array;
    }

    public static byte[] asBytes(byte... array) {
        return array;
    }

    public static short[] asShorts(short... array) {
        return array;
    }

    public static boolean equals(byte[] a, byte[] b) {
        // True when both are null, or when both have the same length and equal bytes in order;
        // exactly one null gives false.
        return Arrays.equals(a, b);
    }

    public static int hashCode(byte[] a) {
        // Content-based and consistent with equals above: equal arrays hash alike, and a null
        // array hashes to 0.
        return Arrays.hashCode(a);
    }

    // ------------------------------------------------------------------------
    // Difference
    //
    // Public
    // ------------------------------------------------------------------------

    @SafeVarargs
    @AccessPoint
    public static <T> T[] extendWith(
            T[] array,
            T... extras) {
        // extras arrives as an array, so a call with no extras passes an empty array, not null.
        return lService().extendWith(array, extras);
    }

    @SafeVarargs
    @AccessPoint
    public static <T> T[] shrinkBy(
            T[] array,
            T... removals) {
        // removals is packed the same way, so no removals means an empty array.
        return lService().shrinkBy(array, removals);
    }

    // ------------------------------------------------------------------------
    // Boxing (wrapping)
    //
    // Public
    // ------------------------------------------------------------------------

    public static <TContent, TBox extends _IBox<TContent>> TContent[] unbox(
            TBox[] array,
            _IIntFunction<TContent[]> generator) {
        // The generator creates the result array for a given length, e.g. String[]::new, since
        // Java cannot create a generic TContent[] directly.
        return lService().unbox(array, generator);
    }

    public static <TContent, TBox extends _IBox<TContent>> TBox[] box(
            TContent[] array,
            _IFunction<TContent, TBox> mapper,
            _IIntFunction<TBox[]> generator) {
        // mapper wraps each element into a TBox, and generator creates the TBox[] that holds the
        // results.
        return lService().box(array, mapper, generator);
    }

    // ------------------------------------------------------------------------
    // Scanning
    //
    // Public
    // ------------------------------------------------------------------------

    public static <T> boolean contains(T[] array, T element) {
        // Whether elements are compared by equals or by identity is decided by the service.
        return lService().contains(array, element);
    }

    public static boolean contains(char[] array, char element) {
        return lService().contains(array, element);
    }

    public static int indexOf(char[] array, char element) {
        return lService().indexOf(array, element);
    }

    public static <T> int indexOf(T[] array, T element) {
        return lService().indexOf(array, element);
    }

    // ------------------------------------------------------------------------
    // Mismatch
    //
    // Public
    // ------------------------------------------------------------------------

    public static int mismatch(char[] a, char[] b) {
        return lService().mismatch(a, b);
    }

    /**
     * Separate from and to bounds for each array allow regions of different offsets and lengths to
     * be compared.
     */
    public static int mismatch(
            char[] a, int aFromIndex, int aToIndex,
            char[] b, int bFromIndex, int bToIndex) {
        return lService().mismatch(a, aFromIndex, aToIndex, b, bFromIndex, bToIndex);
    }

    public static int mismatch(int[] a, int[] b) {
        return lService().mismatch(a, b);
    }

    public static int mismatch(
            int[] a, int aFromIndex, int aToIndex,
            int[] b, int bFromIndex, int bToIndex) {
        return lService().mismatch(a, aFromIndex, aToIndex, b, bFromIndex, bToIndex);
    }

    public static int mismatch(long[] a, long[] b) {
        return lService().mismatch(a, b);
    }

    public static int mismatch(
            long[] a, int aFromIndex, int aToIndex,
            long[] b, int bFromIndex, int bToIndex) {
        return lService().mismatch(a, aFromIndex, aToIndex, b, bFromIndex, bToIndex);
    }

    public static int mismatch(double[] a, double[] b) {
        return lService().mismatch(a, b);
    }

    public static int mismatch(
            double[] a, int aFromIndex, int aToIndex,
            double[] b, int bFromIndex, int bToIndex) {
        return lService().mismatch(a, aFromIndex, aToIndex, b, bFromIndex, bToIndex);
    }

    public static int mismatch(float[] a, float[] b) {
        return lService().mismatch(a, b);
    }

    public static int mismatch(
            float[] a, int aFromIndex, int aToIndex,
            float[] b, int bFromIndex, int bToIndex) {
        return lService().mismatch(a, aFromIndex, aToIndex, b, bFromIndex, bToIndex);
    }

    public static int mismatch(boolean[] a, boolean[] b) {
        return lService().mismatch(a, b);
    }

    public static int mismatch(
            boolean[] a, int aFromIndex, int aToIndex,
            boolean[] b, int bFromIndex, int bToIndex) {
        return lService().mismatch(a, aFromIndex, aToIndex, b, bFromIndex, bToIndex);
    }

    public static int mismatch(byte[] a, byte[] b) {
        return lService().mismatch(a, b);
    }

    public static int mismatch(
            byte[] a, int aFromIndex, int aToIndex,
            byte[] b, int bFromIndex, int bToIndex) {
        return lService().mismatch(a, aFromIndex, aToIndex, b, bFromIndex, bToIndex);
    }

    public static int mismatch(short[] a, short[] b) {
        return lService().mismatch(a, b);
    }

    public static int mismatch(
            short[] a, int aFromIndex, int aToIndex,
            short[] b, int bFromIndex, int bToIndex) {
        return lService().mismatch(a, aFromIndex, aToIndex, b, bFromIndex, bToIndex);
    }

    // ------------------------------------------------------------------------
    // Boxing (wrapping)
    //
    // Public
    // ------------------------------------------------------------------------

    public static char[] unbox(Character[] array) {
        // Each wrapper array maps to its primitive counterpart; how null elements are treated is
        // left to the service.
        return lService().unbox(array);
    }

    public static int[] unbox(Integer[] array) {
        return lService().unbox(array);
    }

    public static long[] unbox(Long[] array) {
        return lService().unbox(array);
    }

    public static boolean[] unbox(Boolean[] array) {
        return lService().unbox(array);
    }

    public static byte[] unbox(Byte[] array) {
        return lService().unbox(array);
    }

    public static double[] unbox(Double[] array) {
        return lService().unbox(array);
    }

    public static float[] unbox(Float[] array) {
        return lService().unbox(array);
    }

    public static short[] unbox(Short[] array) {
        return lService().unbox(array);
    }

    /**
     * The reverse direction: each primitive array maps to its wrapper array type.
     */
    public static Character[] box(char[] array) {
        return lService().box(array);
    }

    public static Integer[] box(int[] array) {
        return lService().box(array);
    }

    public static Long[] box(long[] array) {
        return lService().box(array);
    }

    public static Boolean[] box(boolean[] array) {
        return lService().box(array);
    }

    public static Byte[] box(byte[] array) {
        return lService().box(array);
    }

    public static Double[] box(double[] array) {
        return lService().box(array);
    }

    public static Float[] box(float[] array) {
        return lService().box(array);
    }

    public static Short[] box(short[] array) {
        return lService().box(array);
    }

    // ------------------------------------------------------------------------
    // To
    // ------------------------------------------------------------------------

    public static String toHexString(byte[] array) {
        // The digit case and any separators in the text come from the service.
        return lService().toHexString(array);
    }

    // ------------------------------------------------------------------------
    // Util
    //
    // Public
    // ------------------------------------------------------------------------

    public static int recomputeThreshold(
            int threshold,
            int newSize) {
        // Both values go to the service unchanged, and the rule for the new threshold is defined
        // there.
        return lService().recomputeThreshold(threshold, newSize);
    }

}
