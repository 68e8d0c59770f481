/*
 * A process of the in-memory shell that runs nothing of its own: waiting only drains the stream
 * futures and then fires the completion callback, and destroying only fires the destroy callback;
 * both then build the outcome.
 */
package nut.java.portable.lib.common.shell.memory;

import nut.java.portable.lib.common.io.core._IInStream;
import nut.java.portable.lib.common.io.core._IOutStream;
import nut.java.portable.lib.common.lite.lite.function.core._IRunnable;
import nut.java.portable.lib.common.shell.core.CommonProcess;
import nut.java.portable.lib.common.shell.core._IProcessHolder;
import nut.java.portable.lib.common.thread.core._IFuture;
import nut.java.portable.lib.common.util.optional.Optional;

/**
 * A process of the in-memory shell: it has ended as soon as it starts.
 */
public class InMemoryProcess extends CommonProcess {

    private final _IProcessHolder processHolder;

    public InMemoryProcess(_IProcessHolder processHolder, _IFuture<_IOutStream> inStreamFuture, _IFuture<_IInStream> outStreamFuture, _IFuture<_IInStream> errStreamFuture, _IRunnable onCompletion, _IRunnable onDestroy) {
        super(inStreamFuture, outStreamFuture, errStreamFuture, onCompletion, onDestroy);
        this.processHolder = processHolder;
    }

    @Override
    public Outcome waitFor() {
        // There is no operating-system process behind this one, so once the streams have ended
        // there is nothing more to wait for, and a null completion callback is simply skipped.
        waitForStreamEnd();
        Optional.ofNullable(onCompletion).ifPresent(_IRunnable::run);
        return toOutcome();
    }

    @Override
    public Outcome destroy() {
        // Nothing is killed here, and the holder is left as it is; only the optional callback
        // runs.
        Optional.ofNullable(onDestroy).ifPresent(_IRunnable::run);
        return toOutcome();
    }

    @Override
    public _IProcessHolder unbox() {
        return processHolder;
    }
}
