package nut.java.portable.lib.common.text;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import nut.java.portable.lib.common.LibraryTest;
import nut.java.portable.lib.common.io.core.Properties;
import nut.java.portable.lib.common.util.map.core._IMap;
import nut.java.portable.lib.common.util.regex.Pattern;
import org.junit.jupiter.api.Test;

class TextTest extends LibraryTest {

    private static final StringEscapeTransformer ESCAPE = Properties.Signal.ESCAPE_TRANSFORMER;

    @Test
    void escapesAndUnescapes() {
        assertEquals("a\\=b", ESCAPE.escape("a=b"));
        assertEquals("a\tb", ESCAPE.unescape("a\\tb"));
        assertEquals("x\\:y\\\\z\\r\\n", ESCAPE.escape("x:y\\z\r\n"));
        assertEquals("x:y\\z\r\n", ESCAPE.unescape(ESCAPE.escape("x:y\\z\r\n")));
    }

    @Test
    void unescapesCodePointsAndRefusesBadOnes() {
        assertEquals("AéB", ESCAPE.unescape("\\u0041\\u00e9B"));
        assertEquals("\\u0001", ESCAPE.escape("\u0001"));
        assertThrows(NutIllegalCodePointException.class, () -> ESCAPE.unescape("\\u00g1"));
    }

    @Test
    void tokenTableReadsStringIntoItsTokens() {
        _IMap<String, String> properties = Properties.fromString("# comment\na = 1\nb:2\n! other\nc=x\\=y\nd");
        assertEquals("[a, b, c, d][1, 2, x=y, ]", properties.keySet().toString() + properties.values());
    }

    @Test
    void splitKeepsTrailingEmpties() {
        assertArrayEquals(new Object[]{"a", "", "b", ""}, Pattern.compile(",").splitAsList("a,,b,").toArray());
        assertArrayEquals(new Object[]{"a", "", "b", ""}, Pattern.compile(",").splitAsStream("a,,b,").toArray());
        assertArrayEquals(new Object[]{"a", ",b,"}, Pattern.compile(",").splitAsStream("a,,b,", 2).toArray());
        for (String[] regexAndInput : new String[][]{{",", ""}, {",", ",a"}, {"", "ab"}, {"(?=b)", "abab"}})
            assertArrayEquals(regexAndInput[1].split(regexAndInput[0], -1), Pattern.compile(regexAndInput[0]).splitAsStream(regexAndInput[1]).toArray());
    }

    @Test
    void replaceAllWithFunction() {
        assertEquals("a2b4", Pattern.compile("\\d").matcher("a1b2").replaceAll(m -> String.valueOf(2 * Integer.parseInt(m.group(0)))));
    }
}
