package nut.java.portable.lib.common.lite.util.array;

import nut.java.portable.lib.common.lite.core._L_I;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.lib.common.lite.lite.function.core._IFunction;
import nut.java.portable.lib.common.lite.lite.function.core._IIntFunction;

/**
 * Array helpers with one overload per primitive type, because Java generics cannot range over
 * primitives.
 */
public interface _L_IArrayService extends _L_I {

    /**
     * <p>
     *  resize.[generic]</p>
     * @param a: source array.
     * @param b: elements to extend with.
     * @param <T>: element type of the arrays.
     * */
    <T> T[] extendWith(T[] a, T[] b);

    /**
     * <p>
     *  resize.[generic]</p>
     * @param a: source array.
     * @param b: elements to shrink by.
     * @param <T>: element type of the arrays.
     * */
    <T> T[] shrinkBy(T[] a, T[] b);

    /**
     * <p>
     *  copy.[other]
     * copy an array from position, to another position of length</p>
     * @param src: given source array
     * @param srcPos: starting position at source array
     * @param dest: given destination array
     * @param destPos: starting position at destination array
     * @param length: length to copy
     * */
    void copy(Object src, int srcPos, Object dest, int destPos, int length);

    /**
     * A char[] is not a T[], so the generic contains below cannot accept it; char needs its own
     * overload.
     */
    boolean contains(char[] a, char b);

    <T> boolean contains(T[] a, T b);

    int indexOf(char[] a, char b);

    <T> int indexOf(T[] a, T b);

    int mismatch(char[] a, char[] b);

    int mismatch(int[] a, int[] b);

    int mismatch(long[] a, long[] b);

    int mismatch(double[] a, double[] b);

    int mismatch(float[] a, float[] b);

    int mismatch(boolean[] a, boolean[] b);

    int mismatch(byte[] a, byte[] b);

    int mismatch(short[] a, short[] b);

    /**
     * Each array has its own from and to index, so the two ranges compared may start at different
     * positions and differ in length.
     */
    int mismatch(char[] a, int aFromIndex, int aToIndex, char[] b, int bFromIndex,  int bToIndex);

    int mismatch(int[] a, int aFromIndex, int aToIndex, int[] b, int bFromIndex,  int bToIndex);

    int mismatch(long[] a, int aFromIndex, int aToIndex, long[] b, int bFromIndex,  int bToIndex);

    int mismatch(double[] a, int aFromIndex, int aToIndex, double[] b, int bFromIndex,  int bToIndex);

    int mismatch(float[] a, int aFromIndex, int aToIndex, float[] b, int bFromIndex,  int bToIndex);

    int mismatch(boolean[] a, int aFromIndex, int aToIndex, boolean[] b, int bFromIndex,  int bToIndex);

    int mismatch(byte[] a, int aFromIndex, int aToIndex, byte[] b, int bFromIndex,  int bToIndex);

    int mismatch(short[] a, int aFromIndex, int aToIndex, short[] b, int bFromIndex,  int bToIndex);

    /**
     * Takes the current threshold together with the new size, so callers must pass both.
     */
    int recomputeThreshold(int threshold, int newSize);

    <TContent, TBox extends _IBox <TContent>> TContent[] unbox(TBox[] boxes, _IIntFunction<TContent[]> arrayFactory);

    <TContent, TBox extends _IBox <TContent>> TBox[] box(TContent[] values, _IFunction<TContent, TBox> boxFunction, _IIntFunction<TBox[]> arrayFactory);

    /**
     * These overloads exist because JDK wrappers such as Character and Integer are final and
     * cannot implement _IBox. The generic unbox and box above therefore do not apply to them, and
     * those generic forms need an array factory because T[] cannot be created generically.
     */
    char[] unbox(Character[]  boxes);

    int[] unbox(Integer[] boxes);

    long[] unbox(Long[] boxes);

    boolean[] unbox(Boolean[] boxes);

    byte[] unbox(Byte[] boxes);

    double[] unbox(Double[] boxes);

    float[] unbox(Float[] boxes);

    short[] unbox(Short[] boxes);

    Character[] box(char[] values);

    Integer[] box(int[] values);

    Long[] box(long[] values);

    Boolean[] box(boolean[] values);

    Byte[] box(byte[] values);

    Double[] box(double[] values);

    Float[] box(float[] values);

    Short[] box(short[] values);

    /**
     * The input is a byte array and the result is a String.
     */
    String toHexString(byte[] array);
}
