/*
 * Checks the JSON tree. Objects and arrays built with chained put and add calls write in a compact
 * single-line form and a PRETTY form with a two-space indent. Both forms parse back equal to the
 * built object. String escapes, exponent decimals, null and empty objects round-trip. Trailing
 * commas, missing colons or commas, unclosed arrays, trailing text and single quotes fail to
 * parse.
 */
package nut.java.portable.lib.common.serialize;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import nut.java.portable.lib.common.LibraryTest;
import nut.java.portable.lib.common.math.BigDecimal;
import nut.java.portable.lib.common.math.BigInteger;
import nut.java.portable.lib.common.serialize.json._IJSONObject;
import nut.java.portable.lib.common.serialize.json._IJSONRoot;
import nut.java.portable.lib.common.serialize.outer.handler._HandlerSObject;
import nut.java.portable.lib.common.text.NutParseException;
import nut.java.portable.lib.common.text.StandardWriteOption;
import org.junit.jupiter.api.Test;

class JsonTest extends LibraryTest {

    @Test
    void buildsWritesPlainAndPrettyAndParsesBack() {
        _IJSONRoot root = _HandlerSObject.factory().newJsonRoot();
        _IJSONObject o = root.putObject(false);
        // putArray returns the new array, so addString and addBoolean go into tags rather than
        // into the object.
        o.putString("name", "nut").putInteger("n", BigInteger.valueOf(2)).putArray("tags", false).addString("a").addBoolean(true);
        assertEquals("{\"name\": \"nut\", \"n\": 2, \"tags\": [\"a\", true]}", root.toString());
        // In pretty form, an array value starts on the line after its key, indented to the key's
        // level.
        assertEquals("{\n  \"name\": \"nut\",\n  \"n\": 2,\n  \"tags\":\n  [\n    \"a\",\n    true\n  ]\n}", root.toString(StandardWriteOption.PRETTY));
        assertEquals(o, _HandlerSObject.factory().newJsonRoot().parse(root.toString()));
        assertEquals(o, _HandlerSObject.factory().newJsonRoot().parse(root.toString(StandardWriteOption.PRETTY)));
    }

    @Test
    void readsEscapesAndExponentsAndRefusesMalformedText() {
        _IJSONRoot root = _HandlerSObject.factory().newJsonRoot();
        // addEmpty writes null, and the last element is an empty object.
        root.putArray(false).addString("q\"b\\s\n\t").addDecimal(new BigDecimal("1E-10")).addEmpty().addObject(false);
        assertEquals("[\"q\\\"b\\\\s\\n\\t\", 1E-10, null, {}]", root.toString());
        // getChild is the array under the root, which the parsed result must equal.
        assertEquals(root.getChild(), _HandlerSObject.factory().newJsonRoot().parse(root.toString()));
        // In order: trailing comma, missing colon, missing comma, unclosed array, trailing text,
        // and a single-quoted key.
        for (String malformed : new String[]{"{\"a\": 1,}", "{\"a\" 1}", "[1 2]", "[", "{\"a\": 1} x", "{'a': 1}"}) {
            assertThrows(NutParseException.class, () -> _HandlerSObject.factory().newJsonRoot().parse(malformed), malformed);
        }
    }
}
