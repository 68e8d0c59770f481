package nut.java.portable.lib.common.shell.core;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.io.core._IInReader;
import nut.java.portable.lib.common.io.core._IInStream;
import nut.java.portable.lib.common.io.core._IOutStream;
import nut.java.portable.lib.common.io.handler._HandlerIO;
import nut.java.portable.lib.common.lite.lite.exception.NutIOException;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.lib.common.shell.exception.NutShellException;
import nut.java.portable.lib.common.util.array.handler._HandlerArray;
import nut.java.portable.reflect.common.IncompleteCoverage;

/**
 * A facade of the {@link java.lang.Process} class.
 */
public interface _IProcess extends _IProcessable, _IBox<_IProcessHolder> {
    /**
     * A process outcome is composed between exit code, out stream and err stream.
     */
    class Outcome extends _Object {

        /**
         * The exit value.
         */
        private final int exitValue;

        /**
         * The out stream.
         */
        private final _IInStream outStream;

        /**
         * The err stream.
         */
        private final _IInStream errStream;

        /**
         * Constructs a new process outcome from exit value and [out, err] stream.
         * @param exitValue The exit value.
         * @param outStream The out stream of the process.
         * @param errStream The err stream of the process.
         */
        public Outcome(int exitValue, _IInStream outStream, _IInStream errStream) {
            // Streams are held as given. Outcomes built by CommonProcess.toOutcome never hold null
            // streams.
            this.exitValue = exitValue;
            this.outStream = outStream;
            this.errStream = errStream;
        }

        /**
         * Access point of the exit value.
         * @return the exit value.
         */
        public int exitValue() {
            return exitValue;
        }

        /**
         * Access point of the out stream.
         * @return the out stream.
         */
        public _IInStream outStream() {
            return outStream;
        }

        /**
         * Access point to the [in-stream adapter] the out reader.
         * @return an adapter of the stream.
         */
        public _IInReader outReader() {
            return _HandlerIO.factory().newInStreamInReader(outStream());
        }

        /**
         * Access point of the err stream
         * @return the err stream.
         */
        public _IInStream errStream() {
            return errStream;
        }

        /**
         * Access point through [in-stream wrapper] the error reader.
         * @return an adapter of the stream.
         */
        public _IInReader errReader() {
            return _HandlerIO.factory().newInStreamInReader(errStream());
        }

        /**
         * Throws an exception if the process exit value is not zero.
         * @return this.
         */
        public Outcome throwIfNonZeroExitCode() {
            // Any non-zero value, negative included, throws NutIOException with the "process"
            // option and the exit value.
            if (exitValue() != 0) {
                throw _HandlerException.newOptionInstance(
                        NutIOException::new,
                        "process",
                        exitValue());
            }

            return this;
        }

        /**
         * Throws an exception holding the hex dump of the err stream if it is not empty.
         * @return this.
         */
        @IncompleteCoverage
        public Outcome throwIfErrStreamNotEmpty() {
            // The err stream is read to the end and closed here. errReader() wraps this same
            // stream, so only one of the two err checks can see its content.
            try (_IInStream stream = errStream()) {
                byte[] b;

                // The bytes are reported as hex rather than decoded as text.
                if (_HandlerArray.length(b = stream.read(_IInStream.Directives.allBytes())) > 0) {
                    throw _HandlerException.newOptionInstance(
                            NutShellException::new,
                            "short", _HandlerArray.toHexString(b));
                }

            }

            return this;
        }

        /**
         * Throws an exception if the error reader is not empty.
         * @return this.
         */
        @IncompleteCoverage
        public Outcome throwIfErrReaderNotEmpty() {
            try (_IInReader reader = errReader()) {
                String s;

                // Here the err output is decoded as text; an empty string passes.
                if (_HandlerString.nonEmpty(s = reader.readString())) {
                    throw _HandlerException.newOptionInstance(
                            NutShellException::new,
                            "short", s);
                }
            }

            return this;
        }

    }

    /**
     * Waits until the transfers of the piped streams have ended.
     * @return this.
     */
    _IProcess waitForStreamEnd();

    /**
     * Destroys the underlying process and returns an outcome of the streams.
     * @return the outcome of this process.
     */
    Outcome destroy();

    /**
     * Forces the process to wait it's complete, then read the outcome
     * @return an outcome of this process.
     */
    Outcome waitFor();

    /**
     * Builds an outcome basing on the [in] streams.
     * @return an outcome of the [in] streams.
     */
    Outcome toOutcome();

    @Override
    _IProcessHolder unbox();

    /*
    ########################################################################################
    ## Interface's defaults
    ########################################################################################
    */

    @Override
    default _IOutStream inStream() {
        // These defaults reach the raw process pipes through the holder. When a stream is piped,
        // its transfer task reads or writes the same pipe.
        return unbox().inStream();
    }

    @Override
    default _IInStream outStream() {
        return unbox().outStream();
    }

    @Override
    default _IInStream errStream() {
        return unbox().errStream();
    }

    @Override
    default boolean isAlive() {
        return unbox().isAlive();
    }

    @Override
    default int exitValue() {
        // Only valid once the process has ended; java.lang.Process throws if it is still running.
        return unbox().exitValue();
    }

    @Override
    default long pid() { return unbox().pid(); }

}
