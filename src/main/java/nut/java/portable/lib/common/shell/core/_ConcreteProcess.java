/*
 * Wraps an operating-system process kept by a process holder and adds the stream futures and
 * callbacks of the common process. Waiting goes in a fixed order: it first drains the streams,
 * then blocks on the process, then runs the completion callback and builds the outcome. Destroying
 * kills the process, runs the destroy callback and builds the outcome.
 */
package nut.java.portable.lib.common.shell.core;

import nut.java.portable.lib.common.function.ExceptionTransformers;
import nut.java.portable.lib.common.function.TryFunctions;
import nut.java.portable.lib.common.io.core._IInStream;
import nut.java.portable.lib.common.io.core._IOutStream;
import nut.java.portable.lib.common.lite.lite.exception.NutInterruptedException;
import nut.java.portable.lib.common.lite.lite.function.core._IRunnable;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.lib.common.thread.core._IFuture;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.reflect.common.IncompleteCoverage;

/**
 * A process over a running {@link java.lang.Process}.
 */
public class _ConcreteProcess extends CommonProcess {

    private final _IProcessHolder processHolder;

    @IncompleteCoverage
    public _ConcreteProcess(_IProcessHolder processHolder, _IFuture<_IOutStream> inStreamFuture, _IFuture<_IInStream> outStreamFuture, _IFuture<_IInStream> errStreamFuture, _IRunnable onCompletion, _IRunnable onDestroy) {
        super(inStreamFuture, outStreamFuture, errStreamFuture, onCompletion, onDestroy);
        this.processHolder = processHolder;
    }

    @Override
    public Outcome waitFor() {
        waitForStreamEnd();
        // An InterruptedException from blocking on the process is turned into a
        // NutInterruptedException built from its message, so the caller does not have to handle
        // the checked exception.
        TryFunctions.runnable(() -> processHolder.unbox().waitFor(),
                ExceptionTransformers.sourceMessage(Clazz.ofLazy(InterruptedException.class), NutInterruptedException::new)).run();
        // The completion callback may be null, in which case only the outcome is built.
        Optional.ofNullable(onCompletion).ifPresent(_IRunnable::run);
        return toOutcome();
    }

    @Override
    @IncompleteCoverage
    public Outcome destroy() {
        processHolder.unbox().destroy();
        // The destroy callback is optional like the completion one, and it runs only after the
        // process has been told to stop.
        Optional.ofNullable(onDestroy).ifPresent(_IRunnable::run);
        return toOutcome();
    }

    @Override
    public _IProcessHolder unbox() {
        return processHolder;
    }

}
