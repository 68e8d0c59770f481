/*
 * Wraps a ProcessBuilder.Redirect together with two transfer hooks that move bytes between a
 * redirected stream and a caller's stream. Each factory reports PIPE from unbox, so the hooks do
 * the copying. The to() factories drain an input stream into the caller's sink and return an empty
 * input stream. The from() factories push the caller's source into an output stream and return a
 * null output stream. pipe() buffers input and passes output through unchanged. Each to()/from()
 * variant throws on the direction it does not serve.
 */
package nut.java.portable.lib.common.shell.core;

import nut.java.portable.lib.common.aca._IACABox;
import nut.java.portable.lib.common.core._I;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.io.core.ByteArrayOutStream;
import nut.java.portable.lib.common.io.core.InReaderInStream;
import nut.java.portable.lib.common.io.core.OutWriterOutStream;
import nut.java.portable.lib.common.io.core._IInReader;
import nut.java.portable.lib.common.io.core._IInStream;
import nut.java.portable.lib.common.io.core._IOutStream;
import nut.java.portable.lib.common.io.core._IOutWriter;
import nut.java.portable.lib.common.io.handler._HandlerIO;
import nut.java.portable.lib.common.lite.lite.exception.NutUnsupportedOperationException;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.reflect.common.IncompleteCoverage;

public interface _IRedirect extends _I, _IBox<ProcessBuilder.Redirect> {

    /**
     * Returns a pass-through redirect; the returned streams are the data itself, not empty
     * placeholders.
     */
    static _IRedirect pipe() {
        return new _IRedirect() {

            @Override
            public ProcessBuilder.Redirect unbox() {
                return ProcessBuilder.Redirect.PIPE;
            }

            @Override
            public _IInStream transfer(_IInStream in) {
                // The whole input is read into memory before returning, so transfer(in) blocks
                // until the source ends and holds all bytes at once.
                ByteArrayOutStream buffer = _HandlerIO.factory().newByteArrayOutStream();
                in.transferTo(buffer);
                return _HandlerIO.factory().newByteArrayInStream(buffer.toByteArray());
            }

            @Override
            public _IOutStream transfer(_IOutStream out) {
                return out;
            }
        };
    }

    /**
     * autoclose picks an ofClose box over an ofIdle box; the box is closed when the try block
     * ends, whether or not the copy fails.
     */
    static _IRedirect to(_IOutStream out, boolean autoclose) {
        return new _IRedirect() {
            @Override
            public ProcessBuilder.Redirect unbox() {
                return ProcessBuilder.Redirect.PIPE;
            }

            @Override
            public @IncompleteCoverage _IInStream transfer(_IInStream in) {
                try (_IACABox<_IOutStream> acabox = autoclose ? _IACABox.ofClose(out) : _IACABox.ofIdle(out)) {
                    in.transferTo(acabox.unbox());
                    // The data has already gone to the sink, so callers get an empty stream rather
                    // than the copied bytes.
                    return _HandlerIO.factory().newNullInStream();
                }
            }

            @Override
            public _IOutStream transfer(_IOutStream out) {
                throw _HandlerException.newOptionInstance(NutUnsupportedOperationException::new, "transfer", "to");
            }
        };
    }

    /**
     * Like the stream variant, except the writer is adapted to an output stream first; autoclose
     * applies to that adapter, not directly to the writer.
     */
    static _IRedirect to(_IOutWriter out, boolean autoclose) {
        return new _IRedirect() {
            @Override
            public ProcessBuilder.Redirect unbox() {
                return ProcessBuilder.Redirect.PIPE;
            }

            @Override
            public @IncompleteCoverage _IInStream transfer(_IInStream in) {
                OutWriterOutStream stream = _HandlerIO.factory().newOutWriterOutStream(out);
                try (_IACABox<_IOutStream> acabox = autoclose ? _IACABox.ofClose(stream) : _IACABox.ofIdle(stream)) {
                    in.transferTo(acabox.unbox());
                    return _HandlerIO.factory().newNullInStream();
                }
            }

            @Override
            public _IOutStream transfer(_IOutStream out) {
                throw _HandlerException.newOptionInstance(NutUnsupportedOperationException::new, "transfer", "to");
            }
        };
    }

    /**
     * Copies the caller's source into the given output stream; autoclose governs only the source.
     */
    static _IRedirect from(_IInStream in, boolean autoclose) {
        return new _IRedirect() {
            @Override
            public ProcessBuilder.Redirect unbox() {
                return ProcessBuilder.Redirect.PIPE;
            }

            @Override
            public @IncompleteCoverage _IOutStream transfer(_IOutStream out) {
                // The target stream is also a try resource, so it is closed after the copy
                // whatever autoclose says, which ends the receiving side's input.
                try (_IACABox<_IInStream> acabox = autoclose ? _IACABox.ofClose(in) : _IACABox.ofIdle(in); out) {
                    acabox.unbox().transferTo(out);
                    return _HandlerIO.factory().newNullOutStream();
                }
            }

            @Override
            public _IInStream transfer(_IInStream in) {
                throw _HandlerException.newOptionInstance(NutUnsupportedOperationException::new, "transfer", "from");
            }
        };
    }

    /**
     * Reader counterpart of from(_IInStream): the reader is adapted to an input stream and the
     * target is closed the same way.
     */
    static _IRedirect from(_IInReader in, boolean autoclose) {
        return new _IRedirect() {
            @Override
            public ProcessBuilder.Redirect unbox() {
                return ProcessBuilder.Redirect.PIPE;
            }

            @Override
            public @IncompleteCoverage _IOutStream transfer(_IOutStream out) {
                InReaderInStream stream = _HandlerIO.factory().newInReaderInStream(in);
                try (_IACABox<_IInStream> acabox = autoclose ? _IACABox.ofClose(stream) : _IACABox.ofIdle(stream); out) {
                    acabox.unbox().transferTo(out);
                    return _HandlerIO.factory().newNullOutStream();
                }
            }

            @Override
            public _IInStream transfer(_IInStream in) {
                throw _HandlerException.newOptionInstance(NutUnsupportedOperationException::new, "transfer", "from");
            }
        };
    }

    @Override
    ProcessBuilder.Redirect unbox();

    /**
     * No override exists among the factories here, so every redirect built by them reports true.
     */
    default boolean isPiped() {
        return true;
    }

    /**
     * Defaults give empty streams, so an implementation that overrides only unbox moves no data.
     */
    default _IOutStream transfer(_IOutStream out) {
        return _HandlerIO.factory().newNullOutStream();
    }

    default _IInStream transfer(_IInStream in) {
        return _HandlerIO.factory().newNullInStream();
    }
}
