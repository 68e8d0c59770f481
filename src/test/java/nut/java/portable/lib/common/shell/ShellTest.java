/*
 * Exercises the default shell service, which is expected to be the Linux bash service. It runs
 * real processes, turns argument lists into quoted command lines and back, runs throwaway scripts
 * and feeds redirected input to a process. toCompositeProcessBuilderString writes a builder as a
 * line; newCompositeProcessBuilder splits a line on separators into one builder per command;
 * toShellProcessBuilder wraps a builder so that the shell itself interprets the line. The
 * in-memory service is checked only for the error it raises on an unknown command.
 */
package nut.java.portable.lib.common.shell;

import nut.java.portable.lib.common.LibraryTest;
import nut.java.portable.lib.common.io.core.Path;
import nut.java.portable.lib.common.io.handler._HandlerIO;
import nut.java.portable.lib.common.shell.core.ShellWriteOption;
import nut.java.portable.lib.common.shell.core._IProcess;
import nut.java.portable.lib.common.shell.core._IProcessBuilder;
import nut.java.portable.lib.common.shell.core._IRedirect;
import nut.java.portable.lib.common.shell.core._IShellService;
import nut.java.portable.lib.common.shell.exception.NutShellException;
import nut.java.portable.lib.common.shell.handler._HandlerShell;
import nut.java.portable.lib.common.shell.linux.LinuxBashShellService;
import nut.java.portable.lib.common.shell.memory.InMemoryBashShellService;
import nut.java.portable.lib.common.shell.memory.InMemoryCommandCollection;
import nut.java.portable.lib.common.util.collection.core._IList;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import org.junit.jupiter.api.Test;

import java.time.Duration;

import static org.junit.jupiter.api.Assertions.*;

class ShellTest extends LibraryTest {

    @Test
    void echoRunsInBash() {
        final _IShellService shell = _HandlerShell.service();
        assertInstanceOf(LinuxBashShellService.class, shell);
        // waitFor returns an outcome that holds the exit code and the captured standard output;
        // echo adds the trailing newline.
        final _IProcess.Outcome outcome = shell.emptyProcessBuilder().command("echo", "hello").start().waitFor();
        assertEquals(0, outcome.exitValue());
        assertEquals("hello\n", outcome.outReader().readString());
    }

    @Test
    void argumentsWithBlanksAndSeparatorsAreQuotedAndReadBack() {
        final _IShellService shell = _HandlerShell.service();
        final _IProcessBuilder builder = shell.emptyProcessBuilder().command("echo", "a b", "c;d");
        final String line = shell.toCompositeProcessBuilderString(builder, ShellWriteOption.EXPANDED);
        // Bash quoting wraps the blank argument in double quotes and escapes the semicolon, a
        // command separator, with a backslash, so the line stays one command.
        assertEquals("echo \"a b\" c\\;d", line);
        // Reading the line back must give a single builder with the original three arguments,
        // unquoted.
        final _IList<_IProcessBuilder> read = shell.newCompositeProcessBuilder(line, ShellWriteOption.EXPANDED);
        assertEquals(1, read.size());
        assertEquals(_HandlerCollection.arrayListOf("echo", "a b", "c;d"), read.find(0).command());
        // Through the shell wrapper, the blank and the semicolons reach echo literally, so the
        // whole string prints as one argument instead of being split into commands.
        assertEquals("a b;c;d\n", shell.toShellProcessBuilder(shell.emptyProcessBuilder().command("echo", "a b;c;d"), ShellWriteOption.EXPANDED)
                .start().waitFor().outReader().readString());
    }

    @Test
    void aCommandLineSplitsIntoOneBuilderPerCommand() {
        // Both ';' and a newline separate commands, which gives three builders: git add ., git
        // commit and ls.
        final _IList<_IProcessBuilder> read = _HandlerShell.service().newCompositeProcessBuilder("git add .; git commit\nls");
        assertEquals(3, read.size());
        assertEquals(_HandlerCollection.arrayListOf("git", "commit"), read.find(1).command());
    }

    @Test
    void aDisposableScriptRunsAndIsDeleted() {
        // The second argument is the file-name pattern and the third is the script body.
        // Afterwards, no file whose name starts with script- may remain in the app directory.
        final _IProcess process = _HandlerShell.service().executeDisposableScript("bash", "script-%s.sh", "echo from script");
        assertEquals("from script\n", process.waitFor().outReader().readString());
        assertEquals(0L, _HandlerIO.repo().newFile(Path.ofNutApp()).list().filterName(name -> name.startsWith("script-")).count());
    }

    @Test
    void anUnknownInMemoryCommandIsNamedByItsArguments() {
        // The empty command collection knows no commands, so start fails, and its message lists
        // the arguments and the working directory.
        final _IProcessBuilder builder = new InMemoryBashShellService(new InMemoryCommandCollection()).emptyProcessBuilder().command("git", "push").directory(Path.of("/tmp"));
        assertEquals("No command [git, push] in /tmp", assertThrows(NutShellException.class, builder::start).getMessage());
    }

    @Test
    void inputRedirectedFromAReaderOrAStreamReachesTheProcessAndEndsThere() {
        // cat copies its input unchanged and exits only once that input ends, so getting the
        // output back shows that the redirect delivered the content and closed the stream.
        assertEquals("fed\nlines", cat(_IRedirect.from(_HandlerIO.factory().newStringInReader("fed\nlines"), true)));
        assertEquals("fed\nlines", cat(_IRedirect.from(_HandlerIO.factory().newByteArrayInStream("fed\nlines".getBytes()), true)));
    }

    /**
     * Runs cat with the given input redirect and returns its output. The ten-second preemptive
     * timeout turns a hang into a failure, and destroy in finally ends the process whatever the
     * result.
     */
    private static String cat(final _IRedirect in) {
        final _IProcess process = _HandlerShell.service().emptyProcessBuilder().command("cat").redirectIn(in).start();
        try {
            final _IProcess.Outcome outcome = assertTimeoutPreemptively(Duration.ofSeconds(10), process::waitFor);
            assertEquals(0, outcome.exitValue());
            return outcome.outReader().readString();
        } finally {
            process.destroy();
        }
    }

    @Test
    void emptyArgumentsAndTabsSurviveTheShellLine() {
        final _IShellService shell = _HandlerShell.service();
        // printf repeats its format for each argument, so the empty argument prints [] and the
        // second prints [a, tab, b]; both must survive quoting as separate arguments.
        assertEquals("[][a\tb]", shell.toShellProcessBuilder(shell.emptyProcessBuilder().command("printf", "[%s]", "", "a\tb"), ShellWriteOption.EXPANDED)
                .start().waitFor().outReader().readString());
    }
}
