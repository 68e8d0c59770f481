/*
 * Checks the standard output and error handlers and the file terminal. Lines at the default level
 * are kept, one at level 400 is dropped, and error lines go to the error stream. System.out and
 * System.err are swapped for byte buffers and restored in finally. The file terminal writes to
 * whatever path the global property names.
 */
package nut.java.portable.lib.common.io;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import nut.java.portable.lib.common.LibraryTest;
import nut.java.portable.lib.common.global._HandlerGlobal;
import nut.java.portable.lib.common.io.core.FileOptions;
import nut.java.portable.lib.common.io.core.Path;
import nut.java.portable.lib.common.io.core._IOutWriter;
import nut.java.portable.lib.common.io.handler._HandlerErr;
import nut.java.portable.lib.common.io.handler._HandlerIO;
import nut.java.portable.lib.common.io.handler._HandlerOut;
import nut.java.portable.lib.common.io.terminal.FileTerminal;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TerminalTest extends LibraryTest {

    @Test
    void lineAboveTheLevelIsDroppedAndErrorsGoToStderr() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        PrintStream stderr = System.err;
        // Auto-flushing print streams, so each written line reaches its buffer before the streams
        // are restored.
        System.setOut(new PrintStream(out, true));
        System.setErr(new PrintStream(err, true));
        try {
            _HandlerOut.writeln(_IOutWriter.Directives.string("shown"));
            // The same call with the explicit level 400 produces no output, unlike the
            // default-level call above.
            _HandlerOut.writeln(400, _IOutWriter.Directives.string("dropped"));
            _HandlerErr.writeln(_IOutWriter.Directives.string("error"));
        } finally {
            System.setOut(stdout);
            System.setErr(stderr);
        }
        // writeln appends the platform line separator, so the expected text is built with it.
        assertEquals("shown" + System.lineSeparator(), out.toString());
        assertEquals("error" + System.lineSeparator(), err.toString());
    }

    @Test
    void fileTerminalWritesToTheFileThatTheGlobalPropertyNames(@TempDir java.nio.file.Path folder) {
        final Path file = Path.of(folder.resolve("out.txt").toString());
        // The global property is set before the terminal's first write so that the write targets
        // this file.
        _HandlerGlobal.service().putProperty(FileTerminal.STDOUT_FILE, file);
        FileTerminal.instance().writeln(_IOutWriter.Directives.string("to file"));
        FileTerminal.instance().writeln(400, _IOutWriter.Directives.string("dropped"));
        // Reading the file back through the IO repo shows only the first line, again ending with
        // the platform separator.
        assertEquals("to file" + System.lineSeparator(), _HandlerIO.repo().readString(FileOptions.of(file)));
    }
}
