/*
 * Checks placeholder templates parsed from text and filled from a map-backed context. {{key}} is
 * replaced by its value, and a $ after the key applies a format. Keys with no value stay as
 * written, and backslashes escape characters. Unbalanced braces fail with a parse error placed by
 * line and column.
 */
package nut.java.portable.lib.common.placeholder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import nut.java.portable.lib.common.LibraryTest;
import nut.java.portable.lib.common.text.NutParseException;
import nut.java.portable.lib.common.util.entry.core.Entry;
import nut.java.portable.lib.common.util.map.handler._HandlerMap;
import org.junit.jupiter.api.Test;

class PHTest extends LibraryTest {

    private static final DefaultPHContext CONTEXT = new DefaultPHContext(_HandlerMap.hashMapOf(Entry.of("name", "World"), Entry.of("n", "7")));

    @Test
    void fillsPlaceholders() {
        assertEquals("Hello World!", PH.fromString("Hello {{name}}!").toString(CONTEXT));
        assertThrows(NutParseException.class, () -> PH.fromString("{{name"));
    }

    @Test
    void transformsEscapesAndKeepsUnknownKeys() {
        // {{n$%3s}} formats 7 right-aligned in width 3, and {{x}} has no value so it is kept. In
        // the source, three backslashes and two braces give one backslash then literal braces. The
        // escaped $ gives a plain $.
        assertEquals("[  7] {{x}} \\{{ $", PH.fromString("[{{n$%3s}}] {{x}} \\\\\\{{ \\$").toString(CONTEXT));
        assertThrows(NutParseException.class, () -> PH.fromString("a}}"));
        // A placeholder opened inside another unclosed one is refused.
        assertThrows(NutParseException.class, () -> PH.fromString("{{a{{b}}"));
    }

    @Test
    void placesAnErrorAfterALineBreak() {
        assertEquals("Unexpected end at line 2, column 10", assertThrows(NutParseException.class, () -> PH.fromString("ok {{name}}\nHi {{name")).getMessage());
    }
}
