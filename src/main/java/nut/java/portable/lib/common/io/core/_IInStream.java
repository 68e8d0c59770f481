/*
 * Byte-stream counterpart of the reader contract: wrapped java.io.InputStream operations whose
 * IOException becomes NutIOException, and Directives factories that turn them into directives for
 * read(...). Count directives return an int on each run, while allBytes and nBytesByteArray return
 * the bytes themselves. transferTo copies the stream into an _IOutStream through one buffer sized
 * by _L_HandlerIO.numberOfBytes() until EOF and closes neither stream.
 */
package nut.java.portable.lib.common.io.core;

import java.io.IOException;
import java.io.InputStream;

import nut.java.portable.lib.common.core._Helper;
import nut.java.portable.lib.common.function.ExceptionTransformers;
import nut.java.portable.lib.common.function.TryFunctions;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.io.core._L_IInStream;
import nut.java.portable.lib.common.lite.lite.exception.NutIOException;
import nut.java.portable.lib.common.lite.lite.function.bi._IBiConsumer;
import nut.java.portable.lib.common.lite.lite.function.bi._IBiFunction;
import nut.java.portable.lib.common.lite.lite.function.bi._IToIntBiFunction;
import nut.java.portable.lib.common.lite.lite.function.bi._IToLongBiFunction;
import nut.java.portable.lib.common.lite.lite.function.core._IConsumer;
import nut.java.portable.lib.common.lite.lite.function.core._IFunction;
import nut.java.portable.lib.common.lite.lite.function.core._IToIntFunction;
import nut.java.portable.lib.common.lite.lite.function.tetra._IToIntTetraFunction;
import nut.java.portable.lib.common.lite.outer.io._L_HandlerIO;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.reflect.common.API;
import nut.java.portable.reflect.common.AccessPoint;

@API
public interface _IInStream
        extends _IIn, _L_IInStream {
    /**
     * Each factory returns a lambda that captures its arguments and applies one wrapped constant
     * to the stream when read runs it.
     */
    class Directives
            extends _Helper {
        @AccessPoint
        protected Directives() {
        }

        public static _IIntDirective singleByte() {
            return _IInStream.SINGLE_BYTE_READER::exec;
        }

        /**
         * Uses InputStream.read(byte[]), which may fill only part of the buffer; the returned
         * count says how much of it is valid.
         */
        public static _IIntDirective byteArray(byte[] buffer) {
            return inputStream -> _IInStream.BYTE_ARRAY_READER.exec(inputStream, buffer);
        }

        public static _IIntDirective byteArrayOffset(byte[] buffer, int offset, int length) {
            return inputStream -> _IInStream.BYTE_ARRAY_OFFSET_READER.exec(inputStream, buffer, offset, length);
        }

        /**
         * Backed by readNBytes, which keeps reading until length bytes arrive or the stream ends
         * and returns 0 rather than -1 when nothing is left, so its count is never -1.
         */
        public static _IIntDirective nBytesByteArrayOffset(byte[] buffer, int offset, int length) {
            return inputStream -> _IInStream.N_BYTES_BYTE_ARRAY_OFFSET_READER.exec(inputStream, buffer, offset, length);
        }

        /**
         * Reads everything left in the stream into one new array; a stream already at its end
         * yields a zero-length array.
         */
        public static _IByteArrayDirective allBytes() {
            return _IInStream.ALL_BYTES_READER::exec;
        }

        /**
         * Returns at most length bytes; the array is shorter when the stream ends first.
         */
        public static _IByteArrayDirective nBytesByteArray(int length) {
            return inputStream -> _IInStream.N_BYTES_BYTE_ARRAY_READER.exec(inputStream, length);
        }
    }

    //region Methods
    _IConsumer<InputStream> CLOSER = TryFunctions.consumer(InputStream::close
            , ExceptionTransformers.sourceMessage(Clazz.ofLazy(IOException.class)
                    , NutIOException::new));

    /**
     * As with CLOSER, each constant below converts IOException into NutIOException with the source
     * message.
     */
    _IConsumer<InputStream> RESETTER = TryFunctions.consumer(InputStream::reset
            , ExceptionTransformers.sourceMessage(Clazz.ofLazy(IOException.class)
                    , NutIOException::new));

    /**
     * skipNBytes throws EOFException when the stream ends before n bytes; that is an IOException,
     * so it also surfaces as NutIOException.
     */
    _IBiConsumer<InputStream, Long> N_BYTES_SKIPPER = TryFunctions.biConsumer(InputStream::skipNBytes
            , ExceptionTransformers.sourceMessage(Clazz.ofLazy(IOException.class)
                    , NutIOException::new));

    /**
     * An estimate of the bytes readable without blocking, not the remaining length.
     */
    _IToIntFunction<InputStream> AVAILABLE = TryFunctions.toIntFunction(InputStream::available
            , ExceptionTransformers.sourceMessage(Clazz.ofLazy(IOException.class)
                    , NutIOException::new));

    _IFunction<InputStream, byte[]> ALL_BYTES_READER = TryFunctions.function(InputStream::readAllBytes
            , ExceptionTransformers.sourceMessage(Clazz.ofLazy(IOException.class)
                    , NutIOException::new));

    /**
     * Returns the count actually skipped, which may be fewer than requested, unlike
     * N_BYTES_SKIPPER.
     */
    _IToLongBiFunction<InputStream, Long> SKIPPER = TryFunctions.toLongBiFunction(InputStream::skip
            , ExceptionTransformers.sourceMessage(
                    Clazz.ofLazy(IOException.class)
                    , NutIOException::new));

    /**
     * Returns the byte as 0 to 255, or -1 at end of stream.
     */
    _IToIntFunction<InputStream> SINGLE_BYTE_READER = TryFunctions.toIntFunction(InputStream::read
            , ExceptionTransformers.sourceMessage(
                    Clazz.ofLazy(IOException.class)
                    , NutIOException::new));

    _IToIntBiFunction<InputStream, byte[]> BYTE_ARRAY_READER = TryFunctions.toIntBiFunction(InputStream::read
            , ExceptionTransformers.sourceMessage(
                    Clazz.ofLazy(IOException.class)
                    , NutIOException::new));

    _IBiFunction<InputStream, Integer, byte[]> N_BYTES_BYTE_ARRAY_READER = TryFunctions.biFunction(InputStream::readNBytes
            , ExceptionTransformers.sourceMessage(
                    Clazz.ofLazy(IOException.class)
                    , NutIOException::new));

    _IToIntTetraFunction<InputStream, byte[], Integer, Integer> BYTE_ARRAY_OFFSET_READER = TryFunctions.toIntTetraFunction(InputStream::read
            , ExceptionTransformers.sourceMessage(
                    Clazz.ofLazy(IOException.class)
                    , NutIOException::new));

    /**
     * Same signature as BYTE_ARRAY_OFFSET_READER, but where read may return early with fewer
     * bytes, readNBytes blocks until length bytes arrive or the stream ends.
     */
    _IToIntTetraFunction<InputStream, byte[], Integer, Integer> N_BYTES_BYTE_ARRAY_OFFSET_READER = TryFunctions.toIntTetraFunction(InputStream::readNBytes
            , ExceptionTransformers.sourceMessage(
                    Clazz.ofLazy(IOException.class)
                    , NutIOException::new));
    //endregion

    default long transferTo(_IOutStream out) {
        long n = 0L;
        // Allocated once per call and reused for every read, sized by _L_HandlerIO.numberOfBytes()
        // at call time.
        byte[] buffer = new byte[_L_HandlerIO.numberOfBytes()];
        // Checked before any read, so a null target fails without consuming input.
        _HandlerObject.requireNonNull(out);
        int read;
        // Only the read bytes are written: if numberOfBytes is 4096 and the reads return 4096,
        // 4096 and 1808, there are three writes and 10000 is returned.
        while ((read = read(Directives.byteArray(buffer))) != _L_HandlerIO.EOF) {
            out.write(_IOutStream.Directives.byteArrayOffset(buffer, 0, read));
            n += read;
        }
        return n;
    }
}
