package nut.java.portable.lib.common.shell.core;

import nut.java.portable.lib.common.core._I;
import nut.java.portable.lib.common.io.core._IInReader;
import nut.java.portable.lib.common.io.core._IInStream;
import nut.java.portable.lib.common.io.core._IOutStream;
import nut.java.portable.lib.common.io.core._IOutWriter;
import nut.java.portable.lib.common.io.handler._HandlerIO;
import nut.java.portable.reflect.common.AccessPoint;

/**
 * An entity exposing the streams and the state of a process.
 */
public interface _IProcessable extends _I {

    /**
     * Access point in order to write to the in stream.
     * @return the in stream.
     */
    _IOutStream inStream();

    /**
     * Access point in order to read the out stream.
     * @return the out stream.
     */
    _IInStream outStream();

    /**
     * Access point in order to read the err stream.
     * @return the err stream.
     */
    _IInStream errStream();

    /**
     * Interrogates this process whether it is running.
     * @return {@code true} if this process is running, otherwise {@code false}.
     */
    boolean isAlive();

    /**
     * Get the exit value of the process.
     * @return the exit value of the process.
     */
    @AccessPoint
    int exitValue();

    /**
     * Get the pid of the current process. Effective pids depends on
     * the OS and its implementations.
     * @return the pid as long.
     */
    @AccessPoint
    long pid();

    /**
     * Gets the in writer of this process. This writer is a
     * standard convenience class.
     * @return the writer of the in of this process.
     */
    default _IOutWriter inWriter() {
        // Writing through this writer feeds the child's standard input via inStream().
        return _HandlerIO.factory()
                .newOutStreamOutWriter(inStream());
    }

    /**
     * Gets the out reader of this process. This reader is a
     * standard convenience class.
     * @return the reader of the out of this process.
     */
    default _IInReader outReader() {
        // A new reader is built on every call. When out is piped, a transfer task is already
        // reading the same stream.
        return _HandlerIO.factory()
                .newInStreamInReader(outStream());
    }

    /**
     * Gets the err reader of this process. This reader is a
     * standard convenience class.
     * @return the reader of the err of this process.
     */
    default _IInReader errReader() {
        // Same as outReader, but over the err stream.
        return _HandlerIO.factory()
                .newInStreamInReader(errStream());
    }

    /**
     * Checks whether this process is not living. This querying {@link #isAlive()} as
     * logical not.
     * @return the reverse of liveness.
     */
    default boolean isDead() {
        // True once the process has exited. Only then can exitValue() be read without an
        // exception.
        return !isAlive();
    }

}
