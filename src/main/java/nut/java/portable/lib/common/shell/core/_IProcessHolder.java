/*
 * Exposes a started java.lang.Process through the library's stream and state interfaces, and every
 * default method reads the Process returned by unbox.
 */
package nut.java.portable.lib.common.shell.core;

import nut.java.portable.lib.common.io.core._IInStream;
import nut.java.portable.lib.common.io.core._IOutStream;
import nut.java.portable.lib.common.io.handler._HandlerIO;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.reflect.common.IncompleteCoverage;

/**
 * A facade wrapper around the java process implementation.
 */
public interface _IProcessHolder extends _IProcessable, _IBox<Process> {

    @Override
    Process unbox();

    /*
    ############################################################################################
    ## Defaults
    ############################################################################################
    */

    @Override
    @IncompleteCoverage
    default _IOutStream inStream() {
        // From this side the child's stdin is a Java output stream, so getOutputStream backs
        // inStream; each call asks the factory for a wrapper over that stream.
        return _HandlerIO.factory().newJavaOutStream(unbox().getOutputStream());
    }

    @Override
    @IncompleteCoverage
    default _IInStream outStream() {
        return _HandlerIO.factory().newJavaInStream(unbox().getInputStream());
    }

    @Override
    @IncompleteCoverage
    default _IInStream errStream() {
        // When error merging was enabled on the builder, this stream carries no data.
        return _HandlerIO.factory().newJavaInStream(unbox().getErrorStream());
    }

    @Override
    @IncompleteCoverage
    default boolean isAlive() {
        return unbox().isAlive();
    }

    @Override
    @IncompleteCoverage
    default int exitValue() {
        return unbox().exitValue();
    }

    @Override
    @IncompleteCoverage
    default long pid() {
        return unbox().pid();
    }

}
