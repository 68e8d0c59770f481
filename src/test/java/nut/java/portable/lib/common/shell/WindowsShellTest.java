/*
 * Checks the cmd and PowerShell services' quoting without starting any process: each writes an
 * argument list as a line using its own escape character and reads that line back. The kill test
 * replaces the process builder with an in-memory one loaded from a YAML command list, so
 * killProcess runs against that list rather than a real system.
 */
package nut.java.portable.lib.common.shell;

import nut.java.portable.lib.common.LibraryTest;
import nut.java.portable.lib.common.shell.core.ShellWriteOption;
import nut.java.portable.lib.common.shell.core.StandardKillOption;
import nut.java.portable.lib.common.shell.core._IProcessBuilder;
import nut.java.portable.lib.common.shell.core._IShellService;
import nut.java.portable.lib.common.shell.memory.InMemoryCommandCollection;
import nut.java.portable.lib.common.shell.memory.InMemoryProcessBuilder;
import nut.java.portable.lib.common.shell.windows.WindowsCmdShellService;
import nut.java.portable.lib.common.shell.windows.WindowsPowerShellShellService;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class WindowsShellTest extends LibraryTest {

    @Test
    void cmdEscapesWithACaretAndReadsItsLineBack() {
        final _IShellService cmd = new WindowsCmdShellService();
        final String line = cmd.toCompositeProcessBuilderString(cmd.emptyProcessBuilder().command("echo", "a&b", "c d"), ShellWriteOption.EXPANDED);
        // cmd escapes & with a caret and puts the blank argument in double quotes.
        assertEquals("echo a^&b \"c d\"", line);
        assertEquals(_HandlerCollection.arrayListOf("echo", "a&b", "c d"), cmd.newCompositeProcessBuilder(line, ShellWriteOption.EXPANDED).find(0).command());
        // The shell builder passes the whole composed line to cmd /c as a single argument.
        assertEquals(_HandlerCollection.arrayListOf("cmd", "/c", line), cmd.toShellProcessBuilder(cmd.emptyProcessBuilder().command("echo", "a&b", "c d"), ShellWriteOption.EXPANDED).command());
        // An unescaped & splits the line into two commands.
        assertEquals(2, cmd.newCompositeProcessBuilder("dir & echo x").size());
    }

    @Test
    void powerShellEscapesWithABacktickAndReadsItsLineBack() {
        final _IShellService powerShell = new WindowsPowerShellShellService();
        final String line = powerShell.toCompositeProcessBuilderString(powerShell.emptyProcessBuilder().command("echo", "$x"), ShellWriteOption.EXPANDED);
        // In PowerShell, $ starts a variable name, so it is escaped with a backtick.
        assertEquals("echo `$x", line);
        assertEquals(_HandlerCollection.arrayListOf("echo", "$x"), powerShell.newCompositeProcessBuilder(line, ShellWriteOption.EXPANDED).find(0).command());
        assertEquals("windows", powerShell.os());
        // For this service, the colon must count as a character that is illegal in file names.
        assertTrue(powerShell.illegalFileNameCharactersPattern().matcher("a:b").find());
    }

    @Test
    void powerShellKillRunsStopProcessThroughPowerShell() {
        final InMemoryCommandCollection commands = InMemoryCommandCollection.fromString("commands:\n  - command: [powershell, -Command, Stop-Process, -Name, \"'notepad'\", -Force]\n");
        // Only emptyProcessBuilder is overridden, so killProcess builds its command through the
        // in-memory builder, which knows just the one listed Stop-Process command.
        final _IShellService powerShell = new WindowsPowerShellShellService() {
            @Override
            public _IProcessBuilder emptyProcessBuilder() {
                return new InMemoryProcessBuilder(commands);
            }
        };
        assertDoesNotThrow(() -> powerShell.killProcess("notepad", StandardKillOption.FORCE));
    }
}
