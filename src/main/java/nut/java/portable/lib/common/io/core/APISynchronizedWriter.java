/*
 * Does for output what the synchronized reader does for input. Each write, flush and close runs
 * inside a try-with-resources on the NutLock from lock() and is forwarded to the wrapped Writer.
 * The forwarding goes through a static wrapper built from an IOException class and the
 * NutIOException constructor, which lets the overrides leave out throws IOException. Locking is
 * per wrapper and per call, so a write followed by a flush from one thread can have other threads'
 * writes between them.
 */
package nut.java.portable.lib.common.io.core;

import java.io.IOException;
import java.io.Writer;

import nut.java.portable.lib.common.function.ExceptionTransformers;
import nut.java.portable.lib.common.function.TryFunctions;
import nut.java.portable.lib.common.lite.lite.exception.NutIOException;
import nut.java.portable.lib.common.lite.lite.function.bi._IBiConsumer;
import nut.java.portable.lib.common.lite.lite.function.core._IConsumer;
import nut.java.portable.lib.common.lite.lite.function.tetra._ITetraConsumer;
import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.lib.common.lock._ILockAble;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.reflect.common.API;
import nut.java.portable.reflect.common.APIClass;

/**
 * 以 {@link Writer} 为基础实现的加锁同步 {@link Writer}
 * 用于写入字符流
 *
 *
 */
@API
@APIClass
public class APISynchronizedWriter extends Writer implements _ILockAble {

    /**
     * {@link Writer} 的 {@code close} 操作方法
     *
     *
     */
    private static final _IConsumer<Writer> CLOSER = TryFunctions.consumer(Writer::close,
            ExceptionTransformers.sourceMessage(
                    Clazz.ofLazy(IOException.class), NutIOException::new));

    /**
     * {@link Writer} 的 {@code flush} 操作方法
     *
     *
     */
    private static final _IConsumer<Writer> FLUSHER = TryFunctions.consumer(Writer::flush,
            ExceptionTransformers.sourceMessage(
                    Clazz.ofLazy(IOException.class), NutIOException::new));
    /**
     * {@link Writer} 的 {@code write} (单字符写出) 操作方法
     *
     *
     */
    private static final _IBiConsumer<Writer, Integer> SINGLE_CHAR_WRITER = TryFunctions.biConsumer(Writer::write,
            ExceptionTransformers.sourceMessage(
                    Clazz.ofLazy(IOException.class), NutIOException::new));
    /**
     * {@link Writer} 的 {@code write} (字符数组写出) 操作方法
     *
     *
     */
    private static final _IBiConsumer<Writer, char[]> CHAR_ARRAY_WRITER = TryFunctions.biConsumer(Writer::write,
            ExceptionTransformers.sourceMessage(
                    Clazz.ofLazy(IOException.class), NutIOException::new));
    /**
     * {@link Writer} 的 {@code write} (字符串写出) 操作方法
     *
     *
     */
    private static final _IBiConsumer<Writer, String> STRING_WRITER = TryFunctions.biConsumer(Writer::write,
            ExceptionTransformers.sourceMessage(
                    Clazz.ofLazy(IOException.class), NutIOException::new));
    /**
     * {@link Writer} 的 {@code write} (带偏移量和长度的字符数组写出) 操作方法
     *
     *
     */
    private static final _ITetraConsumer<Writer, char[], Integer, Integer> CHAR_ARRAY_OFFSET_WRITER =
            TryFunctions.tetraConsumer(Writer::write,
                    ExceptionTransformers.sourceMessage(
                            Clazz.ofLazy(IOException.class), NutIOException::new));

    /**
     * {@link Writer} 的 {@code write} (带偏移量和长度的字符串写出) 操作方法
     *
     *
     */
    private static final _ITetraConsumer<Writer, String, Integer, Integer> STRING_OFFSET_WRITER =
            TryFunctions.tetraConsumer(Writer::write,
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
        // Returns this wrapper's own NutLock, fixed at construction. Other wrappers of the same
        // Writer have separate locks.
        return __lock;
    }

    /**
     * 内部被包装的 {@link Writer} 对象
     *
     *
     */
    private final Writer internalWriter;

    /**
     * 与 {@link Writer} 类似 接受一个 {@link Writer} 对象作为内部抽象
     *
     * @param internalWriter 内部被包装的 {@link Writer} 对象
     *
     *
     */
    public APISynchronizedWriter(Writer internalWriter) {
        // Every write, flush and close is forwarded here. Writes made directly on this Writer do
        // not take this wrapper's lock.
        this.internalWriter = internalWriter;
    }

    /**
     * @see Writer#write(int)
     */
    @Override
    public void write(int c) {
        try (NutLock ignore = lock()) {
            // Under the Writer contract only the low 16 bits of c are written; for example 0x10041
            // writes 'A'.
            SINGLE_CHAR_WRITER.perform(internalWriter, c);
        }
    }

    /**
     * @see Writer#write(char[])
     */
    @Override
    public void write(char[] cbuf) {
        try (NutLock ignore = lock()) {
            // The whole array goes over in one locked call, so its chars are not mixed with other
            // writes made through this wrapper.
            CHAR_ARRAY_WRITER.perform(internalWriter, cbuf);
        }
    }

    /**
     * @see Writer#write(String)
     */
    @Override
    public void write(String str) {
        try (NutLock ignore = lock()) {
            STRING_WRITER.perform(internalWriter, str);
        }
    }

    /**
     * @see Writer#write(String, int, int)
     */
    @Override
    public void write(String str, int off, int len) {
        try (NutLock ignore = lock()) {
            // off and len are boxed to Integer for the four-argument wrapper, and bounds are
            // checked by the inner Writer. For example, str "hello" with off 1 and len 3 writes
            // "ell".
            STRING_OFFSET_WRITER.perform(internalWriter, str, off, len);
        }
    }

    /**
     * @see Writer#write(char[], int, int)
     */
    @Override
    public void write(char[] cbuf, int off, int len) {
        try (NutLock ignore = lock()) {
            // Same pattern as the String overload, with the inner Writer checking off and len
            // against cbuf.
            CHAR_ARRAY_OFFSET_WRITER.perform(internalWriter, cbuf, off, len);
        }
    }

    /**
     * @see Writer#flush()
     */
    @Override
    public void flush() {
        // Flushing takes the lock like the writes do, so it waits for a write already running on
        // this wrapper.
        try (NutLock ignore = lock()) {
            FLUSHER.perform(internalWriter);
        }
    }

    /**
     * @see Writer#close()
     */
    @Override
    public void close() {
        // Closing is locked too; any call after it reaches the closed inner Writer.
        try (NutLock ignore = lock()) {
            CLOSER.perform(internalWriter);
        }
    }
}
