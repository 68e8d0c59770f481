/*
 * Wraps a java.io.InputStream so that each call runs while holding a NutLock owned by the wrapper.
 * Every override opens lock() in a try-with-resources block, runs one prebuilt function on the
 * wrapped stream, and closes the returned NutLock on exit, whether normally or by exception. The
 * functions are static constants from TryFunctions, each pairing an InputStream method reference
 * with a transformer built from IOException's class and the NutIOException constructor. Because no
 * override declares IOException, calling these functions needs no checked-exception handling.
 * getLock() returns the wrapper's own lock for the _ILockAble interface.
 */
package nut.java.portable.lib.common.io.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import nut.java.portable.lib.common.function.ExceptionTransformers;
import nut.java.portable.lib.common.function.TryFunctions;
import nut.java.portable.lib.common.lite.lite.exception.NutIOException;
import nut.java.portable.lib.common.lite.lite.function.bi._IBiConsumer;
import nut.java.portable.lib.common.lite.lite.function.bi._IBiFunction;
import nut.java.portable.lib.common.lite.lite.function.bi._IToIntBiFunction;
import nut.java.portable.lib.common.lite.lite.function.bi._IToLongBiFunction;
import nut.java.portable.lib.common.lite.lite.function.core._IConsumer;
import nut.java.portable.lib.common.lite.lite.function.core._IFunction;
import nut.java.portable.lib.common.lite.lite.function.core._IPredicate;
import nut.java.portable.lib.common.lite.lite.function.core._IToIntFunction;
import nut.java.portable.lib.common.lite.lite.function.tetra._IToIntTetraFunction;
import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.lib.common.lock._ILockAble;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.reflect.common.API;
import nut.java.portable.reflect.common.APIClass;

@API
@APIClass
public class APISynchronizedInputStream extends InputStream implements _ILockAble {
    /**
     * All constants below follow this pattern and keep no reference to any wrapper, so one set
     * serves every instance; the stream to act on is always passed as the first argument.
     */
    private static final _IConsumer<InputStream> CLOSER =
            TryFunctions.consumer(InputStream::close, ExceptionTransformers.sourceMessage(
                    Clazz.ofLazy(IOException.class),
                    NutIOException::new
            ));
    private static final _IConsumer<InputStream> RESETTER =
            TryFunctions.consumer(InputStream::reset, ExceptionTransformers.sourceMessage(
                    Clazz.ofLazy(IOException.class),
                    NutIOException::new
            ));
    private static final _IBiConsumer<InputStream, Integer> MARKER =
            TryFunctions.biConsumer(InputStream::mark, ExceptionTransformers.sourceMessage(
                    Clazz.ofLazy(IOException.class),
                    NutIOException::new
            ));
    /**
     * skipNBytes, unlike skip, throws EOFException, an IOException, when the stream ends before n
     * bytes are skipped, so that case also passes through the same transformer.
     */
    private static final _IBiConsumer<InputStream, Long> N_BYTES_SKIPPER =
            TryFunctions.biConsumer(InputStream::skipNBytes, ExceptionTransformers.sourceMessage(
                    Clazz.ofLazy(IOException.class),
                    NutIOException::new
            ));
    private static final _IPredicate<InputStream> SUPPORTED_MARKER =
            TryFunctions.predicate(InputStream::markSupported, ExceptionTransformers.sourceMessage(
                    Clazz.ofLazy(IOException.class),
                    NutIOException::new
            ));
    private static final _IToIntFunction<InputStream> AVAILABLE =
            TryFunctions.toIntFunction(InputStream::available, ExceptionTransformers.sourceMessage(
                    Clazz.ofLazy(IOException.class),
                    NutIOException::new
            ));
    private static final _IFunction<InputStream, byte[]> ALL_BYTES_READER =
            TryFunctions.function(InputStream::readAllBytes, ExceptionTransformers.sourceMessage(
                    Clazz.ofLazy(IOException.class),
                    NutIOException::new
            ));
    private static final _IToLongBiFunction<InputStream, Long> SKIPPER =
            TryFunctions.toLongBiFunction(InputStream::skip, ExceptionTransformers.sourceMessage(
                    Clazz.ofLazy(IOException.class),
                    NutIOException::new
            ));
    /**
     * transferTo reads the wrapped stream to its end and writes every byte to out, returning the
     * number of bytes transferred.
     */
    private static final _IToLongBiFunction<InputStream, OutputStream> TRANSFERRER =
            TryFunctions.toLongBiFunction(InputStream::transferTo, ExceptionTransformers.sourceMessage(
                    Clazz.ofLazy(IOException.class),
                    NutIOException::new
            ));
    /**
     * InputStream::read resolves to the no-argument read() because _IToIntFunction supplies only
     * the stream; the same reference binds to read(byte[]) and read(byte[], int, int) below,
     * chosen by the shapes of their function types.
     */
    private static final _IToIntFunction<InputStream> SINGLE_BYTE_READER =
            TryFunctions.toIntFunction(InputStream::read, ExceptionTransformers.sourceMessage(
                    Clazz.ofLazy(IOException.class),
                    NutIOException::new
            ));
    private static final _IToIntBiFunction<InputStream, byte[]> BYTE_ARRAY_READER =
            TryFunctions.toIntBiFunction(InputStream::read, ExceptionTransformers.sourceMessage(
                    Clazz.ofLazy(IOException.class),
                    NutIOException::new
            ));
    /**
     * readNBytes(int) reads until len bytes are in or the stream ends, and returns a new array
     * holding exactly the bytes read.
     */
    private static final _IBiFunction<InputStream, Integer, byte[]> N_BYTES_BYTE_ARRAY_READER =
            TryFunctions.biFunction(InputStream::readNBytes, ExceptionTransformers.sourceMessage(
                    Clazz.ofLazy(IOException.class),
                    NutIOException::new
            ));
    private static final _IToIntTetraFunction<InputStream, byte[], Integer, Integer>
            BYTE_ARRAY_OFFSET_READER =
            TryFunctions.toIntTetraFunction(InputStream::read, ExceptionTransformers.sourceMessage(
                    Clazz.ofLazy(IOException.class),
                    NutIOException::new
            ));
    /**
     * readNBytes with an offset, unlike read with the same arguments, keeps reading until len
     * bytes are stored or the stream ends, so it returns less than len only at end of stream.
     */
    private static final _IToIntTetraFunction<InputStream, byte[], Integer, Integer>
            N_BYTES_BYTE_ARRAY_OFFSET_READER =
            TryFunctions.toIntTetraFunction(
                    InputStream::readNBytes,
                    ExceptionTransformers.
                            sourceMessage(
                                    Clazz.ofLazy(IOException.class),
                                    NutIOException::new
                            )
            );
    /**
     * Created once per wrapper, so two wrappers around the same InputStream have separate locks.
     */
    private final NutLock lock = new NutLock();
    private final InputStream internalInputStream;

    @Override
    public NutLock getLock() {
        return lock;
    }

    /**
     * The stream is stored as given, with no check, so a null one is noticed only when a method
     * first acts on it.
     */
    public APISynchronizedInputStream(InputStream internalInputStream) {
        this.internalInputStream = internalInputStream;
    }

    @Override
    public int read() {
        // Try-with-resources closes the NutLock from lock() on every exit path, including when the
        // read fails with a NutIOException.
        try (NutLock ignored = lock()) {
            return SINGLE_BYTE_READER.exec(internalInputStream);
        }
    }

    @Override
    public int read(byte[] b) {
        try (NutLock ignored = lock()) {
            return BYTE_ARRAY_READER.exec(internalInputStream, b);
        }
    }

    @Override
    public int read(byte[] b, int off, int len) {
        try (NutLock ignored = lock()) {
            return BYTE_ARRAY_OFFSET_READER.exec(internalInputStream, b, off, len);
        }
    }

    @Override
    public byte[] readAllBytes() {
        try (NutLock ignored = lock()) {
            // The lock stays held until readAllBytes reaches end of stream, so every other call on
            // this wrapper waits that long.
            return ALL_BYTES_READER.exec(internalInputStream);
        }
    }

    @Override
    public byte[] readNBytes(int len) {
        try (NutLock ignored = lock()) {
            return N_BYTES_BYTE_ARRAY_READER.exec(internalInputStream, len);
        }
    }

    @Override
    public int readNBytes(byte[] b, int off, int len) {
        try (NutLock ignored = lock()) {
            return N_BYTES_BYTE_ARRAY_OFFSET_READER.exec(internalInputStream, b, off, len);
        }
    }

    @Override
    public long skip(long n) {
        try (NutLock ignored = lock()) {
            return SKIPPER.exec(internalInputStream, n);
        }
    }

    @Override
    public void skipNBytes(long n) {
        try (NutLock ignored = lock()) {
            // skipNBytes returns nothing, so the biConsumer is run with perform instead of exec.
            N_BYTES_SKIPPER.perform(internalInputStream, n);
        }
    }

    @Override
    public int available() {
        try (NutLock ignored = lock()) {
            return AVAILABLE.exec(internalInputStream);
        }
    }

    @Override
    public void close() {
        try (NutLock ignored = lock()) {
            // close takes the lock like every other call, so it does not run in the middle of a
            // read on this wrapper.
            CLOSER.perform(internalInputStream);
        }
    }

    @Override
    public void mark(int readLimit) {
        try (NutLock ignored = lock()) {
            // readLimit is boxed to Integer for the biConsumer and unboxed again when mark runs.
            MARKER.perform(internalInputStream, readLimit);
        }
    }

    @Override
    public void reset() {
        try (NutLock ignored = lock()) {
            RESETTER.perform(internalInputStream);
        }
    }

    @Override
    public boolean markSupported() {
        try (NutLock ignored = lock()) {
            return SUPPORTED_MARKER.test(internalInputStream);
        }
    }

    @Override
    public long transferTo(OutputStream out) {
        try (NutLock ignored = lock()) {
            // The lock is held for the whole transfer, so a long copy blocks every other call on
            // this wrapper until the stream is drained.
            return TRANSFERRER.exec(internalInputStream, out);
        }
    }
}
