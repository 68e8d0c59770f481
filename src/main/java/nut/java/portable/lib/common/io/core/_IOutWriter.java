/*
 * Adapts the checked Writer operations into shared consumers built by TryFunctions: close, flush
 * and the single-char, char-array, string and offset writes. Each consumer is given a transformer
 * that maps an IOException to a NutIOException made from its source message. Every Directives
 * factory returns a lambda that defers its write until the directive is applied to a writer. The
 * newline, format, object and stack-trace directives build their string at that moment and hand it
 * to the string consumer. chain applies several directives to one writer in turn.
 */
package nut.java.portable.lib.common.io.core;

import java.io.IOException;
import java.io.Writer;

import nut.java.portable.lib.common.core._Helper;
import nut.java.portable.lib.common.function.ExceptionTransformers;
import nut.java.portable.lib.common.function.TryFunctions;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.lite.io.core._L_IOutWriter;
import nut.java.portable.lib.common.lite.lite.exception.NutIOException;
import nut.java.portable.lib.common.lite.lite.function.bi._IBiConsumer;
import nut.java.portable.lib.common.lite.lite.function.core._IConsumer;
import nut.java.portable.lib.common.lite.lite.function.tetra._ITetraConsumer;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.reflect.common.API;
import nut.java.portable.reflect.common.AccessPoint;

@API
public interface _IOutWriter
        extends
        _IOut,
        _L_IOutWriter {
    static _IConsumer<Writer> CLOSER = TryFunctions.consumer(Writer::close, ExceptionTransformers.sourceMessage(Clazz.ofLazy(IOException.class), NutIOException::new));

    static _IConsumer<Writer> FLUSHER = TryFunctions.consumer(Writer::flush, ExceptionTransformers.sourceMessage(Clazz.ofLazy(IOException.class), NutIOException::new));

    static _IBiConsumer<Writer,Integer> SINGLE_CHAR_WRITER = TryFunctions.biConsumer(Writer::write, ExceptionTransformers.sourceMessage(Clazz.ofLazy(IOException.class), NutIOException::new));

    static _IBiConsumer<Writer,char[]> CHAR_ARRAY_WRITER = TryFunctions.biConsumer(Writer::write, ExceptionTransformers.sourceMessage(Clazz.ofLazy(IOException.class), NutIOException::new));

    static _IBiConsumer<Writer,String> STRING_WRITER = TryFunctions.biConsumer(Writer::write, ExceptionTransformers.sourceMessage(Clazz.ofLazy(IOException.class), NutIOException::new));

    static _ITetraConsumer<Writer,char[],Integer,Integer> CHAR_ARRAY_OFFSET_WRITER = TryFunctions.tetraConsumer(Writer::write, ExceptionTransformers.sourceMessage(Clazz.ofLazy(IOException.class), NutIOException::new));

    static _ITetraConsumer<Writer,String,Integer,Integer> STRING_OFFSET_WRITER = TryFunctions.tetraConsumer(Writer::write, ExceptionTransformers.sourceMessage(Clazz.ofLazy(IOException.class), NutIOException::new));

    class Directives extends _Helper {
        @AccessPoint
        protected Directives() {
        }

        /**
         * Runs directives in array order on one writer; an exception from one stops the rest, and
         * an empty array writes nothing.
         */
        public static _IDirective chain(final _IDirective... directives) {
            return writer -> {
                for (final _IDirective directive : directives) {
                    directive.tryWrite(writer);
                }
            };
        }

        /**
         * The line separator is fetched from _HandlerString each time the directive runs, not when
         * it is created.
         */
        public static _IDirective newline() {
            return writer -> STRING_WRITER.perform(writer, _HandlerString.newline());
        }

        /**
         * Writer.write(int) keeps the low sixteen bits, so 65 writes 'A' and so does 65601.
         */
        public static _IDirective singleChar(final int character) {
            return writer -> SINGLE_CHAR_WRITER.perform(writer, character);
        }

        public static _IDirective string(final String s) {
            return writer -> STRING_WRITER.perform(writer, s);
        }

        /**
         * Formatting happens on every application, so a directive reused after its args array
         * changes writes the new values.
         */
        public static _IDirective stringFormat(final String format, final Object... args) {
            return writer -> STRING_WRITER.perform(writer, _HandlerString.format(format, args));
        }

        /**
         * offset and length pass unchanged to Writer.write(String, int, int); for "hello" with 1
         * and 3 it writes "ell".
         */
        public static _IDirective stringOffset(final String s, final int offset, final int length) {
            return writer -> STRING_OFFSET_WRITER.perform(writer, s, offset, length);
        }

        public static _IDirective object(final Object o) {
            return writer -> STRING_WRITER.perform(writer, _HandlerString.valueOf(o));
        }

        public static _IDirective charArray(final char[] chars) {
            return writer -> CHAR_ARRAY_WRITER.perform(writer, chars);
        }

        public static _IDirective charArrayOffset(final char[] chars, final int offset, final int length) {
            return writer -> CHAR_ARRAY_OFFSET_WRITER.perform(writer, chars, offset, length);
        }

        /**
         * The stack trace is rendered when the directive runs, not when it is created.
         */
        public static _IDirective stackTrace(final Throwable error) {
            return writer -> STRING_WRITER.perform(writer, _HandlerException.toStackTrace(error));
        }
    }
}
