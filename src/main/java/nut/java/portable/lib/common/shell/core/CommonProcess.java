package nut.java.portable.lib.common.shell.core;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.io.core._IInStream;
import nut.java.portable.lib.common.io.core._IOutStream;
import nut.java.portable.lib.common.io.handler._HandlerIO;
import nut.java.portable.lib.common.lite.lite.function.core._IRunnable;
import nut.java.portable.lib.common.thread.core._IFuture;
import nut.java.portable.lib.common.util.optional.Optional;

/**
 * A common process. This class provides the common framework for the process implementation
 * and should be only used in concrete implementation, designed by the {@link _IProcessBuilder}
 * facade.
 */
public abstract class CommonProcess extends _Object implements _IProcess {

    /**
     * The behaviour to run after the process has completed.
     */
    protected final _IRunnable onCompletion;

    /**
     * The behaviour to run after the process has been destroyed.
     */
    protected final _IRunnable onDestroy;

    /**
     * The future of the inner transfer of the {@code inStream} from the {@code unbox()}
     * output stream.
     */
    protected final _IFuture<_IOutStream> inStreamFuture;

    /**
     * The future of the inner transfer of the {@code outStream} from the {@code unbox()}
     * input stream.
     */
    protected final _IFuture<_IInStream> outStreamFuture;

    /**
     * The future of the inner transfer of the {@code errStream} from the {@code unbox()}
     * input stream.
     */
    protected final _IFuture<_IInStream> errStreamFuture;

    /**
     * Constructs a new common facade process.
     * @param inStreamFuture The future of the inner transfer from
     *                       the internal process builder's in stream.
     * @param outStreamFuture The future of the inner transfer from
     *                        the internal process builder's out stream.
     * @param errStreamFuture The future of the inner transfer from
     *                        the internal process builder's err stream.
     * @param onCompletion The behaviour to run after the process has completed.
     * @param onDestroy The behaviour to run after the process has been destroyed.
     */
    public CommonProcess(_IFuture<_IOutStream> inStreamFuture, _IFuture<_IInStream> outStreamFuture, _IFuture<_IInStream> errStreamFuture, _IRunnable onCompletion, _IRunnable onDestroy) {
        // Each future is null when its stream is not piped. The methods below treat null as
        // nothing to wait for.
        this.inStreamFuture = inStreamFuture;
        this.outStreamFuture = outStreamFuture;
        this.errStreamFuture = errStreamFuture;
        this.onCompletion = onCompletion;
        this.onDestroy = onDestroy;
    }

    @Override
    public _IProcess waitForStreamEnd() {
        // Blocks on each transfer in turn (in, out, then err). The results are discarded and null
        // futures are skipped.
        Optional.ofNullable(inStreamFuture).ifPresent(_IFuture::get);
        Optional.ofNullable(outStreamFuture).ifPresent(_IFuture::get);
        Optional.ofNullable(errStreamFuture).ifPresent(_IFuture::get);

        return this;
    }

    @Override
    public Outcome toOutcome() {
        // The in transfer is awaited first so the child's input is fully written before the
        // outputs are collected. Its result is not part of the outcome.
        Optional.ofNullable(inStreamFuture).ifPresent(_IFuture::get);

        // An unpiped stream falls back to an empty null stream, so the Outcome never holds null
        // for out or err.
        _IInStream outStream = Optional.ofNullable(outStreamFuture)
                .map(_IFuture::get)
                .orElseGet(_HandlerIO.factory()::newNullInStream);

        _IInStream errStream = Optional.ofNullable(errStreamFuture)
                .map(_IFuture::get)
                .orElseGet(_HandlerIO.factory()::newNullInStream);

        // Read only after the transfers end. The exit value comes from java.lang.Process, which
        // throws IllegalThreadStateException if the process has not yet exited.
        return new Outcome(exitValue(), outStream, errStream);
    }

}
