/*
 * Checks the test variant of the library through CommonTest, whose class annotations swap in an
 * in-memory file system built from YAML, an in-memory shell answering a fixed command list, and a
 * log level. The PER_CLASS lifecycle lets the instance methods start and stop call register and
 * unregister once around all tests. mainChildren adds the test library to what this root
 * registers. The last test takes the class root down, registers two nested roots with their own
 * global properties under a temporary user.home, and registers the class root again at the end so
 * later tests still find it.
 */
package nut.java.portable.lib.common.admin;

import java.nio.file.Files;

import nut.java.portable.lib.common.global._HandlerGlobal;
import nut.java.portable.lib.common.global.core.StringGlobalProperties;
import nut.java.portable.lib.common.io.LogLevel;
import nut.java.portable.lib.common.io.core.FileOptions;
import nut.java.portable.lib.common.io.core.Path;
import nut.java.portable.lib.common.io.core._IOutWriter;
import nut.java.portable.lib.common.io.filesystem.InMemoryFileSystem;
import nut.java.portable.lib.common.io.filesystem.StringFileSystem;
import nut.java.portable.lib.common.io.handler._HandlerErr;
import nut.java.portable.lib.common.io.handler._HandlerIO;
import nut.java.portable.lib.common.io.handler._HandlerOut;
import nut.java.portable.lib.common.library._ILibrary;
import nut.java.portable.lib.common.meta.GlobalPropertyMetadata;
import nut.java.portable.lib.common.outer.test.CommonTest;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.lib.common.shell.core._IProcess;
import nut.java.portable.lib.common.shell.exception.NutShellException;
import nut.java.portable.lib.common.shell.handler._HandlerShell;
import nut.java.portable.lib.common.shell.memory.InMemoryBashShellService;
import nut.java.portable.lib.common.shell.memory.StringCommandCollection;
import nut.java.portable.lib.common.util.collection.core._IList;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.io.TempDir;
import org.opentest4j.AssertionFailedError;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The tree holds /home/a.txt with data hello, the shell answers git status with out clean, and
 * level 200 decides which writes are captured; the tests below check each of the three.
 */
@StringFileSystem("subdirectories:\n  - name: home\n    files:\n      - name: a.txt\n        data: hello\n")
@StringCommandCollection("commands:\n  - command: [git, status]\n    out: clean\n")
@LogLevel(200)
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class JavaPortableLibCommonTestLibraryTest extends CommonTest {

    /**
     * Adds the test library as the only child of this root.
     */
    @Override
    public void mainChildren(final _IList<_ILibrary> children) {
        children.add(JavaPortableLibCommonTestLibrary.instance());
    }

    @BeforeAll
    void start() {
        register();
    }

    @AfterAll
    void stop() {
        unregister();
    }

    @Test
    void theAnnotatedFileSystemReplacesTheDisk() {
        assertInstanceOf(InMemoryFileSystem.class, fileSystem());
        assertThat(_HandlerIO.repo().readString(FileOptions.of(Path.of("/home/a.txt"))), is("hello"));
    }

    @Test
    void theAnnotatedCommandsAnswerInTheInMemoryShell() {
        assertInstanceOf(InMemoryBashShellService.class, _HandlerShell.service());
        // waitFor returns the outcome of the canned command: exit value 0 and the out text.
        final _IProcess.Outcome outcome = _HandlerShell.service().emptyProcessBuilder().command("git", "status").start().waitFor();
        assertThat(outcome.exitValue(), is(0));
        assertThat(outcome.outReader().readString(), is("clean"));
        // A command missing from the list fails already at start.
        assertThrows(NutShellException.class, () -> _HandlerShell.service().emptyProcessBuilder().command("git", "push").start());
    }

    @Test
    void outputIsCapturedUpToTheAnnotatedLevel() {
        _HandlerOut.writeln(200, _IOutWriter.Directives.string("shown"));
        // Level 300 is above the annotated 200, so this line is not captured while the one at 200
        // is.
        _HandlerOut.writeln(300, _IOutWriter.Directives.string("dropped"));
        _HandlerErr.writeln(_IOutWriter.Directives.string("error"));
        assertOutThat(containsString("shown"));
        assertOutThat(isNot(containsString("dropped")));
        assertErrThat(containsString("error"));
    }

    @Test
    void aMatcherPassesOrFailsWithItsMessage() {
        // Whitespace around the text is ignored, so " a+b " matches "a+b".
        assertThat("a+b", equalToIgnoringWhiteSpace(" a+b "));
        assertThat(() -> {
            throw new IllegalStateException("thrown", new IllegalArgumentException("cause"));
        }, isNotThrowing(Clazz.of(IllegalStateException.class), "thrown", Clazz.of(IllegalArgumentException.class), "other"));
        // A failing matcher raises AssertionFailedError whose message includes the expected value
        // a.
        final AssertionFailedError error = assertThrows(AssertionFailedError.class, () -> assertThat("b", sameInstance("a")));
        assertTrue(error.getMessage().contains("a"), error.getMessage());
    }

    @Test
    void eachTestRootFindsItsOwnGlobalPropertiesAndLeavesTheUserFileAlone(@TempDir final java.nio.file.Path home) {
        final String userHome = System.getProperty("user.home");
        // The class root is taken down first so each nested root registers alone; the finally
        // block brings it back.
        unregister();
        System.setProperty("user.home", home.toString());
        try {
            // SecondRoot inherits mainChildren from FirstRoot, so the two differ only in their
            // global properties.
            for (final CommonTest root : new CommonTest[]{new FirstRoot(), new SecondRoot()}) {
                root.register();
                try {
                    // The nearest annotation wins: SecondRoot reads second even though its parent
                    // class says first.
                    assertThat(_HandlerGlobal.service().findProperty(GlobalPropertyMetadata.of(Clazz.ofLazy(String.class), "nut.demo.mode")).orElseNull(),
                            is(root instanceof SecondRoot ? "second" : "first"));
                    // Test roots write no properties file under the temporary home.
                    assertThat(Files.exists(home.resolve(".nut/nut.java.portable.lib.common/global-properties.yaml")), isFalse());
                } finally {
                    root.unregister();
                }
            }
        } finally {
            System.setProperty("user.home", userHome);
            register();
        }
    }

    /**
     * Supplies nut.demo.mode as inline YAML for this root.
     */
    @StringGlobalProperties("nut.demo.mode: first")
    static class FirstRoot extends CommonTest {

        @Override
        public void mainChildren(final _IList<_ILibrary> children) {
            children.add(JavaPortableLibCommonTestLibrary.instance());
        }
    }

    /**
     * Its own annotation replaces the inherited one, as the test checks.
     */
    @StringGlobalProperties("nut.demo.mode: second")
    static class SecondRoot extends FirstRoot {
    }
}
