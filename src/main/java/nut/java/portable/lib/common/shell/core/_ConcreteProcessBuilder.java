/*
 * Adapts java.lang.ProcessBuilder to the _IProcessBuilder facade. Command, environment, directory
 * and error-merge calls delegate to the wrapped builder, and each redirect setter configures the
 * wrapped builder before passing the same redirect to the superclass. newProcessHolder launches
 * the process from the wrapped builder's current settings, and newProcess pairs that holder with
 * the transfer futures and hooks prepared by _IProcessBuilder.start.
 */
package nut.java.portable.lib.common.shell.core;

import java.io.File;
import java.io.IOException;

import nut.java.portable.lib.common.function.ExceptionTransformers;
import nut.java.portable.lib.common.function.TryFunctions;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.io.core.Path;
import nut.java.portable.lib.common.io.core._IInStream;
import nut.java.portable.lib.common.io.core._IOutStream;
import nut.java.portable.lib.common.lite.lite.exception.NutIOException;
import nut.java.portable.lib.common.lite.lite.function.core._IFunction;
import nut.java.portable.lib.common.lite.lite.function.core._IRunnable;
import nut.java.portable.lib.common.lite.outer.io._L_HandlerIO;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.lib.common.thread.core._IFuture;
import nut.java.portable.lib.common.util.collection.core._IList;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.lib.common.util.map.core._IMap;
import nut.java.portable.lib.common.util.map.handler._HandlerMap;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.reflect.common.API;
import nut.java.portable.reflect.common.IncompleteCoverage;

/**
 * A concrete process builder. 
 */
@API
public class _ConcreteProcessBuilder extends CommonProcessBuilder
{

    /**
     * The starter singleton.
     */
    private final static _IFunction<java.lang.ProcessBuilder, Process> STARTER;

    static
    {
        // Built once and shared: calls ProcessBuilder.start and, through the exception
        // transformer, maps an IOException raised on launch to a NutIOException.
        STARTER = TryFunctions.function(
                java.lang.ProcessBuilder::start,
                ExceptionTransformers.sourceMessage(Clazz.ofLazy(IOException.class), NutIOException::new));
    }

    /**
     * The internal process builder.
     */
    private final ProcessBuilder internalProcessBuilder;

    /**
     * Constructs a new concrete process builder 
     */
    @IncompleteCoverage
    public _ConcreteProcessBuilder() {
        // Starts from an empty java ProcessBuilder, so a command must be set before starting;
        // ProcessBuilder.start rejects an empty command list.
        this(new ProcessBuilder());
    }

    /**
     * Constructs a new concrete process builder facade.
     * @param internalProcessBuilder The java process builder.
     */
    @IncompleteCoverage
    public _ConcreteProcessBuilder(ProcessBuilder internalProcessBuilder)
    {
        this.internalProcessBuilder = internalProcessBuilder;
    }

    @Override
    @IncompleteCoverage
    public _IProcessBuilder command(_IList<String> command)
    {
        internalProcessBuilder.command(command.apiList());
        return this;
    }

    @Override
    @IncompleteCoverage
    public _IProcessBuilder command(String... command)
    {
        internalProcessBuilder.command(command);
        return this;
    }

    @Override
    @IncompleteCoverage
    public _IList<String> command()
    {
        return _HandlerCollection.factory().javaListOf(internalProcessBuilder.command());
    }

    @Override
    @IncompleteCoverage
    public _IMap<String, String> environment() {
        return _HandlerMap.factory().javaMapOf(internalProcessBuilder.environment());
    }

    @Override
    @IncompleteCoverage
    public Path directory() {
        // ProcessBuilder reports null when no directory was set, meaning the child runs in the
        // current working directory, so that directory is returned instead and the result is never
        // null.
        return Path.of(
                Optional.ofNullable(internalProcessBuilder.directory())
                        .map(File::getAbsolutePath)
                        .orElseGet(_L_HandlerIO::pathOfWorkingString));
    }

    @Override
    @IncompleteCoverage
    public _IProcessBuilder directory(Path directory) {
        // A null directory throws here, so this setter cannot restore the inherited working
        // directory.
        internalProcessBuilder.directory(new File(directory.toString()));
        return this;
    }

    @Override
    @IncompleteCoverage
    public _IProcessBuilder redirectIn(_IRedirect source) {
        // The redirect is checked and unboxed before anything changes, so a null source leaves
        // both the wrapped builder and the superclass untouched.
        internalProcessBuilder.redirectInput(_HandlerObject.requireNonNull(source).unbox());
        return super.redirectIn(source);
    }

    @Override
    @IncompleteCoverage
    public _IProcessBuilder redirectOut(_IRedirect destination) {
        internalProcessBuilder.redirectOutput(_HandlerObject.requireNonNull(destination).unbox());
        return super.redirectOut(destination);
    }

    @Override
    @IncompleteCoverage
    public _IProcessBuilder redirectErr(_IRedirect destination) {
        internalProcessBuilder.redirectError(_HandlerObject.requireNonNull(destination).unbox());
        return super.redirectErr(destination);
    }

    @Override
    @IncompleteCoverage
    public boolean redirectErrStream() {
        // When true, the child's stderr flows into its stdout, and start submits no err transfer,
        // so toOutcome falls back to a null stream.
        return internalProcessBuilder.redirectErrorStream();
    }

    @Override
    @IncompleteCoverage
    public _IProcessBuilder redirectErrStream(boolean redirectErrorStream) {
        internalProcessBuilder.redirectErrorStream(redirectErrorStream);
        return this;
    }

    @Override
    @IncompleteCoverage
    public _IProcessHolder newProcessHolder() {
        // Each call launches a new operating-system process from the current settings.
        return new _ConcreteProcessHolder(STARTER.exec(internalProcessBuilder));
    }

    @Override
    @IncompleteCoverage
    public _IProcess newProcess(
            _IProcessHolder internalProcessHolder
            , _IFuture<_IOutStream> inStreamFuture
            , _IFuture<_IInStream> outStreamFuture
            , _IFuture<_IInStream> errStreamFuture
            , _IRunnable onCompletion, _IRunnable onDestroy)
    {
        // The futures are null for streams that were not piped, which CommonProcess handles
        // through Optional.
        return new _ConcreteProcess(internalProcessHolder, inStreamFuture, outStreamFuture, errStreamFuture, onCompletion, onDestroy);
    }

    @Override
    @IncompleteCoverage
    public ProcessBuilder unbox() {
        // The same instance is returned, so edits made to it change what later newProcessHolder
        // calls launch.
        return internalProcessBuilder;
    }

}
