/*
 * Exercises the library's register and unregister cycle against shared process state: the handler
 * services, the Clazz pool, the global property store, system properties and a saved YAML file
 * under user.home. Each test that registers also unregisters in a finally block, so the pool is
 * empty again before the next test, as the checks at the end of the first two tests confirm.
 * System properties and System.err are changed only inside try blocks that restore them. The last
 * test points user.home at a temporary directory and edits the file found there between two
 * registrations.
 */
package nut.java.portable.lib.common.admin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

import nut.java.portable.lib.common.core._IStringService;
import nut.java.portable.lib.common.global._HandlerGlobal;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.library._ILibrary;
import nut.java.portable.lib.common.meta.GlobalPropertyMetadata;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.lib.common.text.NutParseException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class JavaPortableLibCommonLibraryTest {

    @Test
    void registerFillsThePoolsAndUnregisterClearsThem() {
        JavaPortableLibCommonLibrary.instance().register();
        try {
            assertNotNull(_HandlerString.service());
            // Once registered, the Clazz pool reports an immutable state.
            assertTrue(Clazz.pool().getState().isImmutable());
            assertEquals("nut.java.portable.lib.common", JavaPortableLibCommonLibrary.instance().appName());
        } finally {
            JavaPortableLibCommonLibrary.instance().unregister();
        }
        // After unregister the pool no longer finds the string service by its class name.
        assertNull(Clazz.pool().find(_IStringService.class.getName()));
    }

    @Test
    void runPrintsThatTheLibraryIsNotExecutable() {
        // The original stream is kept so the finally block can put it back; without that, later
        // output would go into this buffer.
        final PrintStream err = System.err;
        final ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // Autoflush is on, so the message is in the buffer when it is read after run returns.
        System.setErr(new PrintStream(captured, true));
        try {
            JavaPortableLibCommonLibrary.instance().run(new String[0]);
        } finally {
            System.setErr(err);
        }
        assertTrue(captured.toString().contains("nut.java.portable.lib.common is not a executable"), captured.toString());
        // run only prints; it leaves no service registered.
        assertNull(Clazz.pool().find(_IStringService.class.getName()));
    }

    @Test
    void globalPropertiesHoldTheSystemPropertiesAndTheAppNameAndVersion() {
        // Set before register, so the value is there when the global properties are filled.
        System.setProperty("nut.java.portable.lib.common.test.key", "value");
        JavaPortableLibCommonLibrary.instance().register();
        try {
            assertEquals("value", _HandlerGlobal.service()
                    .findProperty(GlobalPropertyMetadata.of(Clazz.ofLazy(String.class), "nut.java.portable.lib.common.test.key"))
                    .orElseNull());
            assertEquals("nut.java.portable.lib.common", _HandlerGlobal.service().findProperty(_ILibrary.APP_NAME).orElseNull());
            assertEquals("1.0.0", _HandlerGlobal.service().findProperty(_ILibrary.APP_VERSION).orElseNull());
            // An unknown key yields an empty result rather than an exception.
            assertFalse(_HandlerGlobal.service().findProperty(GlobalPropertyMetadata.of(Clazz.ofLazy(String.class), "nut.nope")).isPresent());
        } finally {
            JavaPortableLibCommonLibrary.instance().unregister();
            // Cleared after unregister so the key does not leak into other tests.
            System.clearProperty("nut.java.portable.lib.common.test.key");
        }
    }

    @Test
    void theStartWinsOverTheSavedGlobalPropertiesThatFillOnlyTheMissingKeys(@TempDir final java.nio.file.Path home) throws IOException {
        final String userHome = System.getProperty("user.home");
        final java.nio.file.Path file = home.resolve(".nut/nut.java.portable.lib.common/global-properties.yaml");
        // With user.home pointed at the temporary directory, the saved properties file is read and
        // written there instead of in the real home.
        System.setProperty("user.home", home.toString());
        try {
            System.setProperty("nut.demo.colour", "green");
            JavaPortableLibCommonLibrary.instance().register();
            JavaPortableLibCommonLibrary.instance().unregister();
            // The file exists after one register and unregister; its saved version becomes 0.9.0
            // and a key the start never sets is appended.
            Files.writeString(file, Files.readString(file).replace("1.0.0", "0.9.0") + "\nnut.demo.only: kept");
            // The start value now differs from green, the value saved by the first run.
            System.setProperty("nut.demo.colour", "blue");
            JavaPortableLibCommonLibrary.instance().register();
            try {
                assertEquals("blue", _HandlerGlobal.service().findProperty(GlobalPropertyMetadata.of(Clazz.ofLazy(String.class), "nut.demo.colour")).orElseNull());
                // The running version 1.0.0 wins over the saved 0.9.0.
                assertEquals("1.0.0", _HandlerGlobal.service().findProperty(_ILibrary.APP_VERSION).orElseNull());
                // A key found only in the file still fills in.
                assertEquals("kept", _HandlerGlobal.service().findProperty(GlobalPropertyMetadata.of(Clazz.ofLazy(String.class), "nut.demo.only")).orElseNull());
            } finally {
                JavaPortableLibCommonLibrary.instance().unregister();
            }
            // Broken YAML makes the next register fail with a parse error.
            Files.writeString(file, "a: [");
            try {
                assertThrows(NutParseException.class, () -> JavaPortableLibCommonLibrary.instance().register());
            } finally {
                // unregister still runs after the failed register.
                JavaPortableLibCommonLibrary.instance().unregister();
            }
        } finally {
            System.clearProperty("nut.demo.colour");
            System.setProperty("user.home", userHome);
        }
    }
}
