/*
 * Adapts the checked OutputStream operations into shared consumers built by TryFunctions: close,
 * flush and the three write forms. Each consumer is given a transformer that maps an IOException
 * to a NutIOException made from its source message. The Directives factories capture their
 * arguments in a lambda, which calls one of these consumers only when the directive is applied to
 * a stream. chain applies several directives to one stream in turn.
 */
package nut.java.portable.lib.common.io.core;

import java.io.IOException;
import java.io.OutputStream;

import nut.java.portable.lib.common.core._Helper;
import nut.java.portable.lib.common.function.ExceptionTransformers;
import nut.java.portable.lib.common.function.TryFunctions;
import nut.java.portable.lib.common.lite.io.core._L_IOutStream;
import nut.java.portable.lib.common.lite.lite.exception.NutIOException;
import nut.java.portable.lib.common.lite.lite.function.bi._IBiConsumer;
import nut.java.portable.lib.common.lite.lite.function.core._IConsumer;
import nut.java.portable.lib.common.lite.lite.function.tetra._ITetraConsumer;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.reflect.common.API;
import nut.java.portable.reflect.common.AccessPoint;

@API
public interface _IOutStream
        extends
        _IOut,
        _L_IOutStream {
    static _IConsumer<OutputStream> CLOSER = TryFunctions.consumer(OutputStream::close, ExceptionTransformers.sourceMessage(Clazz.ofLazy(IOException.class), NutIOException::new));

    static _IConsumer<OutputStream> FLUSHER = TryFunctions.consumer(OutputStream::flush, ExceptionTransformers.sourceMessage(Clazz.ofLazy(IOException.class), NutIOException::new));

    static _IBiConsumer<OutputStream,Integer> SINGLE_BYTE_WRITER = TryFunctions.biConsumer(OutputStream::write, ExceptionTransformers.sourceMessage(Clazz.ofLazy(IOException.class), NutIOException::new));

    static _IBiConsumer<OutputStream,byte[]> BYTE_ARRAY_WRITER = TryFunctions.biConsumer(OutputStream::write, ExceptionTransformers.sourceMessage(Clazz.ofLazy(IOException.class), NutIOException::new));

    static _ITetraConsumer<OutputStream,byte[],Integer,Integer> BYTE_ARRAY_OFFSET_WRITER = TryFunctions.tetraConsumer(OutputStream::write, ExceptionTransformers.sourceMessage(Clazz.ofLazy(IOException.class), NutIOException::new));

    class Directives extends _Helper {
        @AccessPoint
        protected Directives() {
        }

        /**
         * Directives run in array order on the same stream; if one throws, the rest are skipped,
         * and an empty array gives a directive that writes nothing.
         */
        public static _IDirective chain(final _IDirective... directives) {
            return outputStream -> {
                for (final _IDirective directive : directives) {
                    directive.tryWrite(outputStream);
                }
            };
        }

        /**
         * OutputStream.write(int) keeps only the low eight bits of b, so 256 writes the same byte
         * as 0.
         */
        public static _IDirective singleByte(final int b) {
            return outputStream -> SINGLE_BYTE_WRITER.perform(outputStream, b);
        }

        /**
         * The array is captured by reference, so whatever it holds when the directive runs is what
         * gets written.
         */
        public static _IDirective byteArray(final byte[] buffer) {
            return outputStream -> BYTE_ARRAY_WRITER.perform(outputStream, buffer);
        }

        public static _IDirective byteArrayOffset(final byte[] buffer, final int offset, final int length) {
            return outputStream -> BYTE_ARRAY_OFFSET_WRITER.perform(outputStream, buffer, offset, length);
        }
    }
}
