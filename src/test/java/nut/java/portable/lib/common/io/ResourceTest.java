/*
 * Checks the resource repository. A classpath resource can be read only after it is registered
 * with loadResource, and its text then reads back as a string. Properties loaded from a base file
 * and a French variant resolve against the default locale. Registering a name with no file behind
 * it fails only when that name is read. Properties parsing handles escapes and line continuations,
 * and writes a form that parses back equal.
 */
package nut.java.portable.lib.common.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import nut.java.portable.lib.common.LibraryTest;
import nut.java.portable.lib.common.core.Locale;
import nut.java.portable.lib.common.io.core.Properties;
import nut.java.portable.lib.common.io.exception.NutNoSuchFileException;
import nut.java.portable.lib.common.io.exception.NutResourceException;
import nut.java.portable.lib.common.io.resource.core._IResourceRepo;
import nut.java.portable.lib.common.io.resource.handler._HandlerResource;
import org.junit.jupiter.api.Test;

class ResourceTest extends LibraryTest {

    /**
     * Classpath directory prefix shared by every resource name below.
     */
    private static final String DIR = "nut/java/portable/lib/common/io/";

    @Test
    void registeredResourceReadsBackAndItsPropertiesResolveByLocale() {
        _IResourceRepo repo = _HandlerResource.repo();
        // Before registration, reading fails with a no-such-file error, although the same name
        // reads fine after loadResource.
        assertThrows(NutNoSuchFileException.class, () -> repo.resourceAsString(DIR + "greeting.properties"));
        repo.loadResource(DIR + "greeting.properties");
        repo.loadResource(DIR + "greeting_fr.properties");
        assertEquals("greeting = Hello\nonly.english = yes\n", repo.resourceAsString(DIR + "greeting.properties"));
        repo.loadProperties(repo.pathOf(DIR + "greeting.properties"));
        repo.loadProperties(repo.pathOf(DIR + "greeting_fr.properties"));
        // The JVM default locale is saved here and restored in finally, so the locale changes
        // below do not outlast this test.
        java.util.Locale before = java.util.Locale.getDefault();
        try {
            Locale.setDefault(Locale.of("fr", "CA"));
            // With fr_CA, greeting comes from the French file, while only.english resolves to the
            // base file's value.
            assertEquals("Bonjour yes", repo.findProperty("greeting") + " " + repo.findProperty("only.english"));
            Locale.setDefault(Locale.GERMAN);
            // Only the base and French files were loaded, so German falls back to the base value.
            assertEquals("Hello", repo.findProperty("greeting"));
        } finally {
            java.util.Locale.setDefault(before);
        }
    }

    @Test
    void registeredResourceMissingFromTheClassPathThrows() {
        // Registration succeeds even though no file exists; the failure appears at read time as a
        // resource exception.
        _HandlerResource.repo().loadResource(DIR + "nope.txt");
        assertThrows(NutResourceException.class, () -> _HandlerResource.repo().resourceAsString(DIR + "nope.txt"));
    }

    @Test
    void propertiesWriteAndParseBack() {
        // The input has an escaped equals sign, a colon separator, a tab escape, and a trailing
        // backslash that joins the next line with its leading spaces dropped.
        Properties properties = Properties.fromString("a = x\\=y\nb : tab\\there\\\n   continued\n");
        // Output writes every separator as " = ", keeps escapes in escaped form, and puts the
        // continued value on one line.
        assertEquals("a = x\\=y\nb = tab\\therecontinued\n", properties.toString());
        assertEquals(properties, Properties.fromString(properties.toString()));
    }
}
