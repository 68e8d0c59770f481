/*
 * Implements array utilities over object and primitive arrays: merging and removal that behave
 * like sets, linear search, mismatch with optional ranges, conversion between primitive and
 * wrapper arrays, a hex dump of bytes and a capacity rescaling by powers of two. The class
 * declares no fields, and no method calls another, so the methods can be used in any order.
 * Merging and removal of object arrays run through the library Stream and drop null elements and
 * duplicates. The primitive conversions are plain index loops that keep every position. Mismatch
 * delegates to java.util.Arrays.
 */
package nut.java.portable.lib.common.outer.util.array;

import java.util.Arrays;

import nut.java.portable.lib.common.core._IStringManager;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerInteger;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.lib.common.lite.lite.function.core._IFunction;
import nut.java.portable.lib.common.lite.lite.function.core._IIntFunction;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.lib.common.util.array.handler._HandlerArray;
import nut.java.portable.lib.common.util.collection.core._ICollection;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.lib.common.util.outer.array._IArrayFullService;
import nut.java.portable.lib.common.util.stream.Stream;
import nut.java.portable.reflect.common.API;
import nut.java.portable.reflect.common.Default;

@API
@Default
public class _ConcreteArrayFullService extends _Object implements _IArrayFullService {
    /**
     * Concatenates this$ then that, drops null elements and duplicates, and builds the result
     * through a generator taken from this$. For example, {a, null, b} and {b, c} give one each of
     * a, b and c.
     */
    @Override
    public <T> T[] extendWith(T[] this$, T[] that) {
        return Stream.concat(Stream.of(this$), Stream.of(that))
                .filterNonNull().distinct().toArray(Clazz.newArrayIntFunction(this$));
    }

    /**
     * Keeps each non-null element of this$ that is absent from that, once only. For example, {a,
     * b, a, c} shrunk by {b} gives a and c. The hash set of that is built once, when the bound
     * method reference is created, so each test is a hash lookup rather than a scan of that.
     */
    @Override
    public <T> T[] shrinkBy(T[] this$, T[] that) {
        return Stream.of(this$).filterNonNull()
                .filterNot(_HandlerCollection.hashSetOf(that)::contains).distinct()
                .toArray(Clazz.newArrayIntFunction(this$));
    }

    @Override
    public void copy(Object src, int srcPos, Object dest, int destPos, int length) {
        // A zero-length copy returns before System.arraycopy, so it never throws, even for null
        // arrays or positions that arraycopy would reject as out of range.
        if (length == 0) return;
        System.arraycopy(src, srcPos, dest, destPos, length);
    }

    @Override
    public int indexOf(char[] array, char element) {
        // A null array is rejected up front. The scan returns the first matching index, so {x, y,
        // x} searched for x gives 0; it gives -1 when nothing matches or the array is empty.
        _HandlerObject.requireNonNull(array);
        for (int i = 0; i < _HandlerArray.length(array); i++) {
            if (array[i] == element) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public <T> int indexOf(T[] array, T element) {
        // Uses the same first-match scan as the char version, but compares through
        // _HandlerObject.equals instead of ==.
        _HandlerObject.requireNonNull(array);
        for (int i = 0; i < _HandlerArray.length(array); i++) {
            if (_HandlerObject.equals(array[i], element)) {
                return i;
            }
        }
        return -1;
    }

    //returns i such that firstArray[i] != secondArray[i] otherwise -1
    @Override
    public int mismatch(char[] a, char[] b) {
        // Arrays.mismatch gives the smallest differing index. When one array is a proper prefix of
        // the other it returns the shorter length, so {1, 2} against {1, 2, 3} gives 2. It returns
        // -1 only when both arrays have equal length and contents.
        return Arrays.mismatch(a, b);
    }

    //returns i such that firstArray[i] != secondArray[i] otherwise -1
    @Override
    public int mismatch(char[] a, int aFromIndex, int aToIndex,
                        char[] b, int bFromIndex, int bToIndex) {
        // The returned index is relative to each range's start. For example, with a starting at 3
        // and b at 0, a first difference at a[5] and b[2] gives 2. Ranges outside an array throw.
        return Arrays.mismatch(a, aFromIndex, aToIndex, b, bFromIndex, bToIndex);
    }

    //returns i such that firstArray[i] != secondArray[i] otherwise -1
    @Override
    public int mismatch(int[] a, int[] b) {
        return Arrays.mismatch(a, b);
    }

    //returns i such that firstArray[i] != secondArray[i] otherwise -1
    @Override
    public int mismatch(int[] a, int aFromIndex, int aToIndex,
                        int[] b, int bFromIndex, int bToIndex) {
        return Arrays.mismatch(a, aFromIndex, aToIndex, b, bFromIndex, bToIndex);
    }

    //returns i such that firstArray[i] != secondArray[i] otherwise -1
    @Override
    public int mismatch(long[] a, long[] b) {
        return Arrays.mismatch(a, b);
    }

    //returns i such that firstArray[i] != secondArray[i] otherwise -1
    @Override
    public int mismatch(long[] a, int aFromIndex, int aToIndex,
                        long[] b, int bFromIndex, int bToIndex) {
        return Arrays.mismatch(a, aFromIndex, aToIndex, b, bFromIndex, bToIndex);
    }

    //returns i such that firstArray[i] != secondArray[i] otherwise -1
    @Override
    public int mismatch(double[] a, double[] b) {
        // Doubles are compared the way Double.equals compares them, so NaN matches NaN while 0.0
        // and -0.0 count as a mismatch; the float versions below behave the same way.
        return Arrays.mismatch(a, b);
    }

    //returns i such that firstArray[i] != secondArray[i] otherwise -1
    @Override
    public int mismatch(double[] a, int aFromIndex, int aToIndex,
                        double[] b, int bFromIndex, int bToIndex) {
        return Arrays.mismatch(a, aFromIndex, aToIndex, b, bFromIndex, bToIndex);
    }

    //returns i such that firstArray[i] != secondArray[i] otherwise -1
    @Override
    public int mismatch(float[] a, float[] b) {
        return Arrays.mismatch(a, b);
    }

    //returns i such that firstArray[i] != secondArray[i] otherwise -1
    @Override
    public int mismatch(float[] a, int aFromIndex, int aToIndex,
                        float[] b, int bFromIndex, int bToIndex) {
        return Arrays.mismatch(a, aFromIndex, aToIndex, b, bFromIndex, bToIndex);
    }

    //returns i such that firstArray[i] != secondArray[i] otherwise -1
    @Override
    public int mismatch(boolean[] a, boolean[] b) {
        return Arrays.mismatch(a, b);
    }

    //returns i such that firstArray[i] != secondArray[i] otherwise -1
    @Override
    public int mismatch(boolean[] a, int aFromIndex, int aToIndex,
                        boolean[] b, int bFromIndex, int bToIndex) {
        return Arrays.mismatch(a, aFromIndex, aToIndex, b, bFromIndex, bToIndex);
    }

    //returns i such that firstArray[i] != secondArray[i] otherwise -1
    @Override
    public int mismatch(byte[] a, byte[] b) {
        return Arrays.mismatch(a, b);
    }

    //returns i such that firstArray[i] != secondArray[i] otherwise -1
    @Override
    public int mismatch(byte[] a, int aFromIndex, int aToIndex,
                        byte[] b, int bFromIndex, int bToIndex) {
        return Arrays.mismatch(a, aFromIndex, aToIndex, b, bFromIndex, bToIndex);
    }

    //returns i such that firstArray[i] != secondArray[i] otherwise -1
    @Override
    public int mismatch(short[] a, short[] b) {
        return Arrays.mismatch(a, b);
    }

    //returns i such that firstArray[i] != secondArray[i] otherwise -1
    @Override
    public int mismatch(short[] a, int aFromIndex, int aToIndex,
                        short[] b, int bFromIndex, int bToIndex) {
        return Arrays.mismatch(a, aFromIndex, aToIndex, b, bFromIndex, bToIndex);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <TContent, TBox extends _IBox<TContent>> TContent[] unbox(_ICollection<TBox> this$, _IIntFunction<TContent[]> generator) {
        // Null contents are dropped after unboxing, so the array can be shorter than the
        // collection: three boxes holding x, null and y give {x, y}.
        return this$.stream().map(_IBox::unbox).filterNonNull().toArray(generator);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <TContent, TBox extends _IBox<TContent>> TContent[] unbox(TBox[] this$, _IIntFunction<TContent[]> generator) {
        return Stream.of(this$).map(_IBox::unbox).filterNonNull().toArray(generator);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <TContent, TBox extends _IBox<TContent>> TBox[] box(TContent[] this$, _IFunction<TContent, TBox> boxFunction, _IIntFunction<TBox[]> generator) {
        // Each element goes through boxFunction and null results are dropped, so the output length
        // equals the number of non-null boxes produced.
        return Stream.of(this$).map(boxFunction).filterNonNull().toArray(generator);
    }

    @Override
    public char[] unbox(Character[] this$) {
        // Each element is auto-unboxed on assignment, so a null entry throws NullPointerException
        // instead of being skipped as in the generic unbox. A returned array has the input's
        // length; the other primitive unbox methods below behave the same way.
        char[] unboxed = new char[_HandlerObject.requireNonNull(this$).length];
        for (int i = 0; i < _HandlerArray.length(this$); i++)
            unboxed[i] = this$[i];
        return unboxed;
    }

    @Override
    public int[] unbox(Integer[] this$) {
        int[] unboxed = new int[_HandlerObject.requireNonNull(this$).length];
        for (int i = 0; i < _HandlerArray.length(this$); i++)
            unboxed[i] = this$[i];
        return unboxed;
    }

    @Override
    public long[] unbox(Long[] this$) {
        long[] unboxed = new long[_HandlerObject.requireNonNull(this$).length];
        for (int i = 0; i < _HandlerArray.length(this$); i++)
            unboxed[i] = this$[i];
        return unboxed;
    }

    @Override
    public boolean[] unbox(Boolean[] this$) {
        boolean[] unboxed = new boolean[_HandlerObject.requireNonNull(this$).length];
        for (int i = 0; i < _HandlerArray.length(this$); i++)
            unboxed[i] = this$[i];
        return unboxed;
    }

    @Override
    public byte[] unbox(Byte[] this$) {
        byte[] unboxed = new byte[_HandlerObject.requireNonNull(this$).length];
        for (int i = 0; i < _HandlerArray.length(this$); i++)
            unboxed[i] = this$[i];
        return unboxed;
    }

    @Override
    public double[] unbox(Double[] this$) {
        double[] unboxed = new double[_HandlerObject.requireNonNull(this$).length];
        for (int i = 0; i < _HandlerArray.length(this$); i++)
            unboxed[i] = this$[i];
        return unboxed;
    }

    @Override
    public float[] unbox(Float[] this$) {
        float[] unboxed = new float[_HandlerObject.requireNonNull(this$).length];
        for (int i = 0; i < _HandlerArray.length(this$); i++)
            unboxed[i] = this$[i];
        return unboxed;
    }

    @Override
    public short[] unbox(Short[] this$) {
        short[] unboxed = new short[_HandlerObject.requireNonNull(this$).length];
        for (int i = 0; i < _HandlerArray.length(this$); i++)
            unboxed[i] = this$[i];
        return unboxed;
    }

    @Override
    public Character[] box(char[] this$) {
        // Autoboxing copies each primitive into a wrapper, giving an array of the same length with
        // no null entries.
        Character[] boxed = new Character[_HandlerObject.requireNonNull(this$).length];
        for (int i = 0; i < _HandlerArray.length(this$); i++)
            boxed[i] = this$[i];
        return boxed;
    }

    @Override
    public Integer[] box(int[] this$) {
        Integer[] boxed = new Integer[_HandlerObject.requireNonNull(this$).length];
        for (int i = 0; i < _HandlerArray.length(this$); i++)
            boxed[i] = this$[i];
        return boxed;
    }

    @Override
    public Long[] box(long[] this$) {
        Long[] boxed = new Long[_HandlerObject.requireNonNull(this$).length];
        for (int i = 0; i < _HandlerArray.length(this$); i++)
            boxed[i] = this$[i];
        return boxed;
    }

    @Override
    public Boolean[] box(boolean[] this$) {
        Boolean[] boxed = new Boolean[_HandlerObject.requireNonNull(this$).length];
        for (int i = 0; i < _HandlerArray.length(this$); i++)
            boxed[i] = this$[i];
        return boxed;
    }

    @Override
    public Byte[] box(byte[] this$) {
        Byte[] boxed = new Byte[_HandlerObject.requireNonNull(this$).length];
        for (int i = 0; i < _HandlerArray.length(this$); i++)
            boxed[i] = this$[i];
        return boxed;
    }

    @Override
    public Double[] box(double[] this$) {
        Double[] boxed = new Double[_HandlerObject.requireNonNull(this$).length];
        for (int i = 0; i < _HandlerArray.length(this$); i++)
            boxed[i] = this$[i];
        return boxed;
    }

    @Override
    public Float[] box(float[] this$) {
        Float[] boxed = new Float[_HandlerObject.requireNonNull(this$).length];
        for (int i = 0; i < _HandlerArray.length(this$); i++)
            boxed[i] = this$[i];
        return boxed;
    }

    @Override
    public Short[] box(short[] this$) {
        Short[] boxed = new Short[_HandlerObject.requireNonNull(this$).length];
        for (int i = 0; i < _HandlerArray.length(this$); i++)
            boxed[i] = this$[i];
        return boxed;
    }

    @Override
    public String toHexString(byte[] this$) {
        // The delimiter starts empty and becomes a space after the first byte, so bytes 10 and 32
        // give "0A 20" with no leading or trailing space.
        String delim = "";
        _IStringManager manager = _HandlerString.factory().newCharArrayStringManager();
        for (byte b : _HandlerObject.requireNonNull(this$)) {
            manager.append(delim + _HandlerString.format("%02X", b));
            delim = " ";
        }
        return manager.toString();
    }

    //scales the capacity by a power of two so that it covers mapSize
    @Override
    public int recomputeThreshold(int capacity, int mapSize) {
        // capacity must be non-zero, or this division throws ArithmeticException.
        int div = mapSize / capacity;
        int rem = mapSize % capacity;
        // p is 1 when div has more than one set bit, that is, when div is not a power of two,
        // which forces one extra doubling.
        int p = _HandlerInteger.bitCount(div) > 1 ? 1 : 0;
        int highestOneBit = _HandlerInteger.highestOneBit(div);
        int bitShift = _HandlerInteger.numberOfTrailingZeros(highestOneBit);
        // + binds tighter than <<, so capacity is shifted by the position of div's highest set
        // bit, plus one more when div is not a power of two or leaves a remainder. Capacity 16
        // with mapSize 40 gives div 2, rem 8 and a shift of 1 + 1, so the result is 64. With
        // mapSize 32 it gives div 2, rem 0 and a result of 32. With mapSize 48 it gives div 3, p 1
        // and a result of 64.
        return capacity << bitShift + _HandlerInteger.max(p, rem > 0 ? 1 : 0);
    }
}
