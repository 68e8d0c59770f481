/*
 * Builds fake processes whose results come from a lookup instead of from execution. The builder
 * records a command list, a working directory, an error-redirect flag and an environment map.
 * newProcessHolder searches the InMemoryCommandCollection for an entry matching the command and
 * directory. It wraps that entry in a holder that serves the entry's recorded output, error text,
 * exit value and pid, and stores whatever is written to stdin back into the entry. newProcess
 * packages a holder and its stream futures into an InMemoryProcess, and both unbox methods throw
 * because no Process or ProcessBuilder exists behind these objects.
 */
package nut.java.portable.lib.common.shell.memory;

import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.io.core.BoxOutWriter;
import nut.java.portable.lib.common.io.core.Path;
import nut.java.portable.lib.common.io.core.StringOutWriter;
import nut.java.portable.lib.common.io.core._IInStream;
import nut.java.portable.lib.common.io.core._IOutStream;
import nut.java.portable.lib.common.io.handler._HandlerIO;
import nut.java.portable.lib.common.lite.lite.exception.NutUnsupportedOperationException;
import nut.java.portable.lib.common.lite.lite.function.core._IRunnable;
import nut.java.portable.lib.common.shell.core.CommonProcessBuilder;
import nut.java.portable.lib.common.shell.core._IProcess;
import nut.java.portable.lib.common.shell.core._IProcessBuilder;
import nut.java.portable.lib.common.shell.core._IProcessHolder;
import nut.java.portable.lib.common.shell.exception.NutShellException;
import nut.java.portable.lib.common.thread.core._IFuture;
import nut.java.portable.lib.common.util.collection.core._IList;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.lib.common.util.map.core._IMap;
import nut.java.portable.lib.common.util.map.handler._HandlerMap;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.lib.common.util.outer.string._HandlerStringFull;

public class InMemoryProcessBuilder extends CommonProcessBuilder {

    private Path directory;
    /**
     * Starts as an empty linked list; either command setter replaces it rather than appending to
     * it.
     */
    private _IList<String> command = _HandlerCollection.factory().newLinkedList();
    private boolean redirectErrorStream;
    private final InMemoryCommandCollection commandCollection;
    /**
     * Returned directly by environment(), so callers fill it in place; newProcessHolder does not
     * consult it when matching.
     */
    private final _IMap<String, String> environment = _HandlerMap.factory().newHashMap();

    public InMemoryProcessBuilder(final InMemoryCommandCollection commandCollection) {
        this.commandCollection = commandCollection;
    }

    @Override
    public _IProcessBuilder command(final _IList<String> command) {
        // Stores the caller's list itself, so later changes to that list change the command that
        // newProcessHolder matches.
        this.command = command;
        return this;
    }

    @Override
    public _IProcessBuilder command(final String ... command) {
        this.command = _HandlerCollection.linkedListOf(command);
        return this;
    }

    @Override
    public _IList<String> command() {
        return command;
    }

    @Override
    public _IMap<String, String> environment() {
        return environment;
    }

    @Override
    public Path directory() {
        // An unset directory reads as the working directory here, but the stored field stays null.
        return Optional.ofNullable(directory).orElseGet(Path::ofWorking);
    }

    @Override
    public _IProcessBuilder directory(final Path directory) {
        this.directory = directory;
        return this;
    }

    @Override
    public boolean redirectErrStream() {
        return redirectErrorStream;
    }

    @Override
    public _IProcessBuilder redirectErrStream(final boolean redirectErrorStream) {
        this.redirectErrorStream = redirectErrorStream;
        return this;
    }

    @Override
    public ProcessBuilder unbox() {
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }

    @Override
    public _IProcessHolder newProcessHolder() {
        // Matching uses the raw directory field, so an unset directory reaches isDirectoryEqual as
        // null. The exception below, by contrast, reports the working-directory fallback from
        // directory().
        final InMemoryCommandCollection.Command command = commandCollection.find(current -> current.isCommandEqual(this.command) && current.isDirectoryEqual(directory));
        // With no recorded entry the command cannot be simulated; the exception carries this
        // builder's text and its directory.
        if (command == null) throw _HandlerException.newInstance(NutShellException::new, toString(), directory());
        return new _IProcessHolder() {

            @Override
            public Process unbox() {
                throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
            }

            @Override
            public _IOutStream inStream() {
                // Writes collect in an in-memory string writer, and nothing reaches the entry
                // until close.
                return _HandlerIO.factory().newOutWriterOutStream(new BoxOutWriter<StringOutWriter>(_HandlerIO.factory().newStringOutWriter()) {
                    @Override
                    public void close() {
                        super.close();
                        // Runs after super.close() so that the full written text is recorded as
                        // the entry's input. Here unbox() is the box writer's own method, which
                        // returns the wrapped StringOutWriter, not the holder's throwing unbox.
                        command.setIn(unbox().toString());
                    }
                });
            }

            @Override
            public _IInStream outStream() {
                // With redirection on, the recorded error text is joined after the output with a
                // newline, imitating merged streams; otherwise null is passed in its place.
                final String content = _HandlerStringFull.joinNewline(command.getOut(), redirectErrorStream ? command.getErr() : null);
                return _HandlerIO.factory().newInReaderInStream(_HandlerIO.factory().newStringInReader(content));
            }

            @Override
            public _IInStream errStream() {
                // Redirected error text already appears in outStream, so it is not served twice;
                // an entry with no error text also gets the null stream.
                if (redirectErrorStream || command.getErr() == null) return _HandlerIO.factory().newNullInStream();
                return _HandlerIO.factory().newInReaderInStream(_HandlerIO.factory().newStringInReader(command.getErr()));
            }

            @Override
            public boolean isAlive() {
                // The entry's results are fixed before the process exists, so the fake process
                // always counts as already finished.
                return false;
            }

            @Override
            public int exitValue() {
                return command.getExitValue();
            }

            @Override
            public long pid() {
                return command.getPid();
            }

        };
    }

    @Override
    public _IProcess newProcess(
            final _IProcessHolder internalProcessHolder,
            final _IFuture<_IOutStream> inStreamFuture,
            final _IFuture<_IInStream> outStreamFuture,
            final _IFuture<_IInStream> errStreamFuture,
            final _IRunnable onCompletion,
            final _IRunnable onDestroy) {
        return new InMemoryProcess(
                internalProcessHolder,
                inStreamFuture,
                outStreamFuture,
                errStreamFuture,
                onCompletion,
                onDestroy);
    }

}
