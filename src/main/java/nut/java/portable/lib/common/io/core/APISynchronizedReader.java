/*
 * Wraps one Reader so that every overridden read, skip, ready, mark, reset, transfer and close
 * call runs inside a try-with-resources on the NutLock returned by lock(). Each call is forwarded
 * through one of the static wrappers above. TryFunctions builds each wrapper from an IOException
 * class and the NutIOException constructor, which is why the overrides can leave out throws
 * IOException. The lock belongs to this wrapper instance and covers one call at a time, so a
 * sequence such as mark, read, reset made by one thread can still be interleaved with other
 * threads' calls.
 */
package nut.java.portable.lib.common.io.core;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.CharBuffer;

import nut.java.portable.lib.common.function.ExceptionTransformers;
import nut.java.portable.lib.common.function.TryFunctions;
import nut.java.portable.lib.common.lite.lite.exception.NutIOException;
import nut.java.portable.lib.common.lite.lite.function.bi._IBiConsumer;
import nut.java.portable.lib.common.lite.lite.function.bi._IToIntBiFunction;
import nut.java.portable.lib.common.lite.lite.function.bi._IToLongBiFunction;
import nut.java.portable.lib.common.lite.lite.function.core._IConsumer;
import nut.java.portable.lib.common.lite.lite.function.core._IPredicate;
import nut.java.portable.lib.common.lite.lite.function.core._IToIntFunction;
import nut.java.portable.lib.common.lite.lite.function.tetra._IToIntTetraFunction;
import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.lib.common.lock._ILockAble;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.reflect.common.API;
import nut.java.portable.reflect.common.APIClass;

/**
 * 以 {@link Reader} 为基础实现的加锁同步 {@link Reader}
 * 用于读取字符流
 *
 *
 */
@API
@APIClass
public class APISynchronizedReader extends Reader implements _ILockAble {
    /**
     * {@link Reader} 的 {@code close} 操作方法
     *
     *
     */
    private static final _IConsumer<Reader> CLOSER = TryFunctions.consumer(Reader::close,
            ExceptionTransformers.sourceMessage(
                    Clazz.ofLazy(IOException.class), NutIOException::new));

    /**
     * {@link Reader} 的 {@code reset} 操作方法
     *
     *
     */
    private static final _IConsumer<Reader> RESETTER = TryFunctions.consumer(Reader::reset,
            ExceptionTransformers.sourceMessage(
                    Clazz.ofLazy(IOException.class), NutIOException::new));

    /**
     * {@link Reader} 的 {@code mark} 操作方法
     *
     *
     */
    private static final _IBiConsumer<Reader, Integer> MARKER = TryFunctions.biConsumer(Reader::mark,
            ExceptionTransformers.sourceMessage(
                    Clazz.ofLazy(IOException.class), NutIOException::new));

    /**
     * {@link Reader} 的 {@code ready} 操作方法
     *
     *
     */
    private static final _IPredicate<Reader> READY = TryFunctions.predicate(Reader::ready,
            ExceptionTransformers.sourceMessage(
                    Clazz.ofLazy(IOException.class), NutIOException::new));

    /**
     * {@link Reader} 的 {@code markSupported} 操作方法
     *
     *
     */
    private static final _IPredicate<Reader> SUPPORTED_MARKER = TryFunctions.predicate(Reader::markSupported,
            ExceptionTransformers.sourceMessage(
                    Clazz.ofLazy(IOException.class), NutIOException::new));

    /**
     * {@link Reader} 的 {@code skip} 操作方法
     *
     *
     */
    private static final _IToLongBiFunction<Reader, Long> SKIPPER = TryFunctions.toLongBiFunction(Reader::skip,
            ExceptionTransformers.sourceMessage(
                    Clazz.ofLazy(IOException.class), NutIOException::new));

    /**
     * {@link Reader} 的 {@code transferTo} 操作方法
     *
     *
     */
    private static final _IToLongBiFunction<Reader, Writer> TRANSFERRER = TryFunctions.toLongBiFunction(Reader::transferTo,
            ExceptionTransformers.sourceMessage(
                    Clazz.ofLazy(IOException.class), NutIOException::new));

    /**
     * {@link Reader} 的 {@code read} (单字符读取) 操作方法
     *
     *
     */
    private static final _IToIntFunction<Reader> SINGLE_CHAR_READER = TryFunctions.toIntFunction(Reader::read,
            ExceptionTransformers.sourceMessage(
                    Clazz.ofLazy(IOException.class), NutIOException::new));

    /**
     * {@link Reader} 的 {@code read} (单 {@link CharBuffer} 读取) 操作方法
     *
     *
     */
    private static final _IToIntBiFunction<Reader, CharBuffer> CHAR_BUFFER_READER = TryFunctions.toIntBiFunction(Reader::read,
            ExceptionTransformers.sourceMessage(
                    Clazz.ofLazy(IOException.class), NutIOException::new));

    /**
     * {@link Reader} 的 {@code read} (单字符数组读取) 操作方法
     *
     *
     */
    private static final _IToIntBiFunction<Reader, char[]> CHAR_ARRAY_READER = TryFunctions.toIntBiFunction(Reader::read,
            ExceptionTransformers.sourceMessage(
                    Clazz.ofLazy(IOException.class), NutIOException::new));

    /**
     * {@link Reader} 的 {@code read} (单字符数组、读取偏移和长度读取) 操作方法
     *
     *
     */
    private static final _IToIntTetraFunction<Reader, char[], Integer, Integer> CHAR_ARRAY_OFFSET_READER =
            TryFunctions.toIntTetraFunction(Reader::read,
                    ExceptionTransformers.sourceMessage(
                            Clazz.ofLazy(IOException.class), NutIOException::new));

    /**
     * 内部的锁
     *
     *
     */
    private final NutLock __lock = new NutLock();

    /**
     * @see _ILockAble#getLock()
     */
    @Override
    public NutLock getLock() {
        // Every call returns the same NutLock, created with this wrapper. Two wrappers around the
        // same Reader each have their own lock and do not exclude each other.
        return __lock;
    }

    /**
     * 内部被包装的 {@link Reader}
     *
     *
     */
    private final Reader internalReader;

    /**
     * 与 {@link Reader} 的构造器类似 接收一个 {@link Reader} 作为基本的抽象
     *
     * @param internalReader 内部被包装的 {@link Reader}
     *
     *
     */
    public APISynchronizedReader(Reader internalReader) {
        // Every override forwards to this reader. Code that keeps its own reference to it can
        // still call it directly, outside this wrapper's lock.
        this.internalReader = internalReader;
    }

    /**
     * @see Reader#read(CharBuffer)
     */
    @Override
    public int read(CharBuffer target) {
        // The NutLock from lock() is closed when the block exits, whether by return or by an
        // exception from the inner reader, so a failed read does not leave it held.
        try (NutLock ignore = lock()) {
            // Returns whatever the inner reader reports: the number of chars put into target, or
            // -1 at end of stream under the Reader contract.
            return CHAR_BUFFER_READER.exec(internalReader, target);
        }
    }

    /**
     * @see Reader#read()
     */
    @Override
    public int read() {
        try (NutLock ignore = lock()) {
            // Returns the char as a value from 0 to 65535, or -1 at end of stream, exactly as the
            // inner reader gives it.
            return SINGLE_CHAR_READER.exec(internalReader);
        }
    }

    /**
     * @see Reader#read(char[])
     */
    @Override
    public int read(char[] cbuf) {
        // Fills cbuf starting at index 0. The result is the count the inner reader reports, which
        // can be less than cbuf.length.
        try (NutLock ignore = lock()) {
            return CHAR_ARRAY_READER.exec(internalReader, cbuf);
        }
    }

    /**
     * @see Reader#skip(long)
     */
    @Override
    public long skip(long n) {
        try (NutLock ignore = lock()) {
            // n is boxed to Long for SKIPPER, and the count actually skipped is returned
            // unchanged.
            return SKIPPER.exec(internalReader, n);
        }
    }

    /**
     * @see Reader#ready()
     */
    @Override
    public boolean ready() {
        // A true result can be out of date once the lock is released, because another thread may
        // read before the caller does.
        try (NutLock ignore = lock()) {
            return READY.test(internalReader);
        }
    }

    /**
     * @see Reader#markSupported()
     */
    @Override
    public boolean markSupported() {
        try (NutLock ignore = lock()) {
            return SUPPORTED_MARKER.test(internalReader);
        }
    }

    /**
     * @see Reader#mark(int)
     */
    @Override
    public void mark(int readAheadLimit) {
        // mark and the later reset take the lock separately. Chars read by other threads in
        // between also count against readAheadLimit.
        try (NutLock ignore = lock()) {
            MARKER.perform(internalReader, readAheadLimit);
        }
    }

    /**
     * @see Reader#reset()
     */
    @Override
    public void reset() {
        try (NutLock ignore = lock()) {
            RESETTER.perform(internalReader);
        }
    }

    /**
     * @see Reader#transferTo(Writer)
     */
    @Override
    public long transferTo(Writer out) {
        // The lock stays held for the whole copy, so other calls on this wrapper wait until the
        // inner reader reaches end of stream or the copy fails. The Writer passed in is not locked
        // here.
        try (NutLock ignore = lock()) {
            return TRANSFERRER.exec(internalReader, out);
        }
    }

    /**
     * @see Reader#read(char[], int, int)
     */
    @Override
    public int read(char[] cbuf, int off, int len) {
        try (NutLock ignore = lock()) {
            // off and len are boxed to Integer for the four-argument wrapper. Range checks are
            // left to the inner reader.
            return CHAR_ARRAY_OFFSET_READER.exec(internalReader, cbuf, off, len);
        }
    }

    /**
     * @see Reader#close()
     */
    @Override
    public void close() {
        // Closing takes the same lock, so it waits for a call already running on this wrapper. Any
        // later call goes to the closed inner reader.
        try (NutLock ignore = lock()) {
            CLOSER.perform(internalReader);
        }
    }
}
