package nut.java.portable.lib.common.shell.core;

import nut.java.portable.lib.common.core._I;
import nut.java.portable.lib.common.io.core.Path;
import nut.java.portable.lib.common.io.core._IInStream;
import nut.java.portable.lib.common.io.core._IOutStream;
import nut.java.portable.lib.common.io.core._IOutWriter;
import nut.java.portable.lib.common.io.handler._HandlerOut;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.lib.common.lite.lite.function.core._IConsumer;
import nut.java.portable.lib.common.lite.lite.function.core._IRunnable;
import nut.java.portable.lib.common.serialize.outer.core._ISObjectFactory;
import nut.java.portable.lib.common.serialize.outer.handler._HandlerSObject;
import nut.java.portable.lib.common.thread.core._IFuture;
import nut.java.portable.lib.common.thread.handler._HandlerNutThread;
import nut.java.portable.lib.common.util.collection.core._IList;
import nut.java.portable.lib.common.util.map.core._IMap;
import nut.java.portable.lib.common.util.optional.Optional;

/**
 * A facade of the java process builder.
 */
public interface _IProcessBuilder extends _I, _IBox<java.lang.ProcessBuilder> {

    /**
     * The directives of the process creation.
     */
    @FunctionalInterface
    interface _IInstruction extends _IConsumer<_IProcessBuilder> {

    }

    /**
     * Internalizes the creation of the process holder.
     * @return the process holder.
     */
    _IProcessHolder newProcessHolder();

    /**
     * Internalizes the creation of a process from process holder
     * and in streams futures.
     * @param processHolder The process holder.
     * @param inStreamFuture The future of the in stream.
     * @param outStreamFuture The future of the out stream.
     * @param errStreamFuture The future of the err stream.
     * @param onCompletion The behaviour to run after the process has completed.
     * @param onDestroy The behaviour to run after the process has been destroyed.
     * @return a process based on the sub future fo the streams.
     */
    _IProcess newProcess(
            _IProcessHolder processHolder
            , _IFuture<_IOutStream> inStreamFuture
            , _IFuture<_IInStream> outStreamFuture
            , _IFuture<_IInStream> errStreamFuture
            , _IRunnable onCompletion
            , _IRunnable onDestroy);

    /**
     * Sets the command separately passing an iterable.
     * @param command The command.
     * @return this.
     */
    _IProcessBuilder command(_IList<String> command);

    /**
     * Sets the command separately passing an array.
     * @param command The command.
     * @return this.
     */
    _IProcessBuilder command(String... command);

    /**
     * Returns the command.
     * @return the command.
     */
    _IList<String> command();

    /**
     * Returns the environment of the process.
     * @return the environment.
     */
    _IMap<String, String> environment();

    /**
     * Returns the working directory.
     * @return the working directory.
     */
    Path directory();

    /**
     * Sets the working directory.
     * @param directory The working directory.
     * @return this.
     */
    _IProcessBuilder directory(Path directory);

    /**
     * Sets the redirection of the standard in.
     * @param source The source of the standard in.
     * @return this.
     */
    _IProcessBuilder redirectIn(_IRedirect source);

    /**
     * Sets the redirection of the standard out.
     * @param destination The destination of the standard out.
     * @return this.
     */
    _IProcessBuilder redirectOut(_IRedirect destination);

    /**
     * Sets the redirection of the standard err.
     * @param destination The destination of the standard err.
     * @return this.
     */
    _IProcessBuilder redirectErr(_IRedirect destination);

    /**
     * Returns the redirection of the standard in.
     * @return the redirection of the standard in.
     */
    _IRedirect redirectIn();

    /**
     * Returns the redirection of the standard out.
     * @return the redirection of the standard out.
     */
    _IRedirect redirectOut();

    /**
     * Returns the redirection of the standard err.
     * @return the redirection of the standard err.
     */
    _IRedirect redirectErr();

    /**
     * Indicates if the err is merged with the std outing.
     * @return {@code true} if is merged, otherwise {@code false}.
     */
    boolean redirectErrStream();

    /**
     * Sets if the std outing is merged with the err stream.
     * @param redirectErrorStream {@code true} to set the redirect, otherwise {@code false}.
     * @return this.
     */
    _IProcessBuilder redirectErrStream(boolean redirectErrorStream);

    /**
     * Inherits the stream.
     * @return this.
     */
    default _IProcessBuilder inheritIO() {
        // INHERIT is not piped, so start() creates no transfer tasks and the child uses this JVM's
        // own standard streams.
        redirectIn(StandardRedirect.INHERIT);
        redirectOut(StandardRedirect.INHERIT);
        redirectErr(StandardRedirect.INHERIT);

        return this;
    }

    /**
     * Starts this process with hooks that log its start, end and destruction in debug.
     * @return the started process.
     */
    default _IProcess start() {
        // These hooks only log at debug level. logDebug also reads directory(), which falls back
        // to the working directory.
        return start(
                () -> logDebug("Start"),
                () -> logDebug("End"),
                () -> logDebug("Destroy")
        );
    }

    /**
     * Starts the process, then setups the in, out and err streams.
     * @param onPrepare The behaviour to run before the process is started.
     * @param onCompletion The behaviour to run after the process has completed.
     * @param onDestroy The behaviour to run after the process has been destroyed.
     * @return the started process.
     */
    default _IProcess start(_IRunnable onPrepare, _IRunnable onCompletion, _IRunnable onDestroy) {
        // Each future stays null unless its redirect is piped. CommonProcess treats null as
        // nothing to wait for.
        _IFuture<_IOutStream> inStreamFuture = null;
        _IFuture<_IInStream> outStreamFuture  = null;
        _IFuture<_IInStream> errStreamFuture  = null;

        // onPrepare runs before the OS process exists. Null hooks are skipped here and in the
        // other steps.
        Optional.ofNullable(onPrepare).ifPresent(_IRunnable::run);
        // The process is started before any transfer is submitted, so the child may already be
        // writing into its pipes.
        _IProcessHolder processHolder = newProcessHolder();

        if (redirectIn().isPiped()) {
            // redirectIn() is called inside the task, not captured beforehand. The redirect set on
            // the builder when the task runs is the one used.
            inStreamFuture = _HandlerNutThread.shellPool().submitLazy(
                    () -> redirectIn().transfer(processHolder.inStream())
            );
        }

        if (redirectOut().isPiped()) {
            outStreamFuture = _HandlerNutThread.shellPool().submitLazy(
                    () -> redirectOut().transfer(processHolder.outStream())
            );
        }

        // With err merged into out, the err pipe carries nothing of its own. No err transfer is
        // submitted even if the err redirect is piped.
        if (redirectErr().isPiped() && !redirectErrStream()) {
            errStreamFuture = _HandlerNutThread.shellPool().submitLazy(
                    () -> redirectErr().transfer(processHolder.errStream())
            );
        }

        // Hooks and futures pass unchanged to the concrete process, which owns waiting and
        // completion.
        return newProcess(processHolder, inStreamFuture, outStreamFuture, errStreamFuture, onCompletion, onDestroy);
    }

    /**
     * Prints in debug a line regarding a particular moment of the process.
     * @param prefix The moment of the process log.
     */
    default void logDebug(String prefix) {
        // Uses toString() and directory() of this builder, so the line reflects the state at the
        // moment of logging.
        _HandlerOut.writeln(
                _HandlerOut.DEBUG_LEVEL,
                _IOutWriter.Directives.stringFormat("%s process: %s, in directory %s",
                        prefix,
                        toString(),
                        directory()));
    }



    /**
     * Prints the command in the specified format
     * @param type The type of the object.
     * @return the string version of the type.
     */
    default String toString(_ISObjectFactory.Type type) {
        // Only the command list is serialized; directory, environment and redirects are left out.
        return _HandlerSObject.factory()
                .newSObjectMarshaller(type)
                .serialize(command())
                .toString();
    }

    @Override
    ProcessBuilder unbox();

}
