/*
 * Extends the lite reader contract with ready-made read directives, wrapped java.io.Reader
 * operations and two default methods that drain the reader. Each constant wraps one Reader method
 * so that a checked IOException surfaces as NutIOException carrying the source message. The
 * Directives factories wrap those constants as _IIntDirective values that read(...) runs against
 * the underlying Reader. transferTo and readString loop on read with a charArray directive until
 * EOF, reusing one buffer sized by _L_HandlerIO.numberOfCharacters(); neither closes the reader.
 */
package nut.java.portable.lib.common.io.core;

import java.io.IOException;
import java.io.Reader;
import java.nio.CharBuffer;

import nut.java.portable.lib.common.core._Helper;
import nut.java.portable.lib.common.core._IStringManager;
import nut.java.portable.lib.common.function.ExceptionTransformers;
import nut.java.portable.lib.common.function.TryFunctions;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.lite.io.core._L_IInReader;
import nut.java.portable.lib.common.lite.lite.exception.NutIOException;
import nut.java.portable.lib.common.lite.lite.function.bi._IBiConsumer;
import nut.java.portable.lib.common.lite.lite.function.bi._IToIntBiFunction;
import nut.java.portable.lib.common.lite.lite.function.bi._IToLongBiFunction;
import nut.java.portable.lib.common.lite.lite.function.core._IConsumer;
import nut.java.portable.lib.common.lite.lite.function.core._IPredicate;
import nut.java.portable.lib.common.lite.lite.function.core._IToIntFunction;
import nut.java.portable.lib.common.lite.lite.function.tetra._IToIntTetraFunction;
import nut.java.portable.lib.common.lite.outer.io._L_HandlerIO;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.reflect.common.API;
import nut.java.portable.reflect.common.AccessPoint;

@API
public interface _IInReader
        extends _IIn, _L_IInReader {
    /**
     * Static factories only; each returned directive captures its arguments and, when run,
     * forwards them with the Reader to one of the wrapped constants below.
     */
    class Directives
            extends _Helper {
        @AccessPoint
        protected Directives() {
        }

        public static _IIntDirective singleChar() {
            return _IInReader.SINGLE_CHAR_READER::exec;
        }

        /**
         * The same buffer is filled on every run, so callers must use the returned count before
         * the next read overwrites it.
         */
        public static _IIntDirective charArray(char[] buffer) {
            return reader -> _IInReader.CHAR_ARRAY_READER.exec(reader, buffer);
        }

        public static _IIntDirective charArrayOffset(char[] buffer, int offset, int length) {
            return reader -> _IInReader.CHAR_ARRAY_OFFSET_READER.exec(reader, buffer, offset, length);
        }

        /**
         * The library buffer is unwrapped to a java.nio.CharBuffer each time the directive runs,
         * not when the directive is created.
         */
        public static _IIntDirective charBuffer(nut.java.portable.lib.common.buffer.CharBuffer buffer) {
            return reader -> _IInReader.CHAR_BUFFER_READER.exec(reader, buffer.unbox());
        }
    }

    //region Methods
    _IConsumer<Reader> CLOSER = TryFunctions.consumer(Reader::close
            , ExceptionTransformers.sourceMessage(Clazz.ofLazy(IOException.class)
                    , NutIOException::new));

    /**
     * As with CLOSER, each constant in this region turns a thrown IOException into NutIOException
     * with the source message and otherwise behaves like the Reader method it wraps.
     */
    _IConsumer<Reader> RESETTER = TryFunctions.consumer(Reader::reset
            , ExceptionTransformers.sourceMessage(Clazz.ofLazy(IOException.class)
                    , NutIOException::new));

    /**
     * The Integer argument is the read-ahead limit passed to Reader.mark; a reader that does not
     * support marking throws, and the error is converted as above.
     */
    _IBiConsumer<Reader, Integer> MARKER = TryFunctions.biConsumer(Reader::mark
            , ExceptionTransformers.sourceMessage(Clazz.ofLazy(IOException.class)
                    , NutIOException::new));

    _IPredicate<Reader> READY = TryFunctions.predicate(Reader::ready
            , ExceptionTransformers.sourceMessage(Clazz.ofLazy(IOException.class)
                    , NutIOException::new));

    /**
     * Returns the number of chars actually skipped, which may be fewer than requested.
     */
    _IToLongBiFunction<Reader, Long> SKIPPER = TryFunctions.toLongBiFunction(Reader::skip
            , ExceptionTransformers.sourceMessage(Clazz.ofLazy(IOException.class)
                    , NutIOException::new));

    /**
     * Returns the char as an int from 0 to 65535, or -1 at end of stream.
     */
    _IToIntFunction<Reader> SINGLE_CHAR_READER = TryFunctions.toIntFunction(Reader::read
            , ExceptionTransformers.sourceMessage(
                    Clazz.ofLazy(IOException.class)
                    , NutIOException::new));

    _IToIntBiFunction<Reader, CharBuffer> CHAR_BUFFER_READER = TryFunctions.toIntBiFunction(Reader::read
            , ExceptionTransformers.sourceMessage(
                    Clazz.ofLazy(IOException.class)
                    , NutIOException::new));

    _IToIntBiFunction<Reader, char[]> CHAR_ARRAY_READER = TryFunctions.toIntBiFunction(Reader::read
            , ExceptionTransformers.sourceMessage(
                    Clazz.ofLazy(IOException.class)
                    , NutIOException::new));

    /**
     * Reads at most length chars into the buffer starting at offset and returns the count, or -1
     * at end of stream.
     */
    _IToIntTetraFunction<Reader, char[], Integer, Integer> CHAR_ARRAY_OFFSET_READER = TryFunctions.toIntTetraFunction(Reader::read
            , ExceptionTransformers.sourceMessage(
                    Clazz.ofLazy(IOException.class)
                    , NutIOException::new));
    //endregion

    default long transferTo(_IOutWriter out) {
        long n = 0L;
        // A new buffer is allocated on each call and reused for every read, sized by
        // _L_HandlerIO.numberOfCharacters() at call time.
        char[] buffer = new char[_L_HandlerIO.numberOfCharacters()];
        // Checked after the buffer is allocated but before any read, so a null target fails
        // without consuming input.
        _HandlerObject.requireNonNull(out);
        int read;
        // Only the first read chars of the buffer are written, because a read may return fewer
        // than the buffer length: reads of 4096, 4096 and 1808 chars give three writes and a
        // return of 10000.
        while ((read = read(Directives.charArray(buffer))) != _L_HandlerIO.EOF) {
            out.write(_IOutWriter.Directives.charArrayOffset(buffer, 0, read));
            n += read;
        }
        return n;
    }

    @Override
    default String readString() {
        char[] buffer = new char[_L_HandlerIO.numberOfCharacters()];
        int n;
        // With an empty reader the first read hits EOF, the loop body never runs and the manager
        // is returned untouched.
        _IStringManager manager = _HandlerString.factory().newCharArrayStringManager();
        while ((n = read(Directives.charArray(buffer))) != _L_HandlerIO.EOF) {
            // Appends only the n chars just read, so stale chars left from earlier, longer reads
            // are never included.
            manager.append(buffer, 0, n);
        }
        return manager.toString();
    }
}
