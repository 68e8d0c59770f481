package nut.java.portable.lib.common;

import nut.java.portable.lib.common.admin.JavaPortableLibCommonLibrary;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

/**
 * The base of the tests: starts the library as a caller does, and stops it after the class.
 */
public abstract class LibraryTest {

    /**
     * Static, as JUnit requires under its default per-method lifecycle; the library stays
     * registered for the whole class.
     */
    @BeforeAll
    static void register() {
        JavaPortableLibCommonLibrary.instance().register();
    }

    @AfterAll
    static void unregister() {
        JavaPortableLibCommonLibrary.instance().unregister();
    }
}
