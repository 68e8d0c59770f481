/*
 * Checks the TOML tree. Tables and arrays parse into nested objects. The default writer puts
 * nested keys in dotted form, while TABLE writes section headers, and both forms parse back equal.
 * Arrays of tables are read and written as repeated double-bracket sections. Duplicated keys, a
 * table defined twice and a key with no value are refused, and the error names the line, column
 * and full dotted key.
 */
package nut.java.portable.lib.common.serialize;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import nut.java.portable.lib.common.LibraryTest;
import nut.java.portable.lib.common.math.BigInteger;
import nut.java.portable.lib.common.serialize.outer.handler._HandlerSObject;
import nut.java.portable.lib.common.serialize.toml.TOMLWriteOption;
import nut.java.portable.lib.common.serialize.toml._ITOMLObject;
import nut.java.portable.lib.common.serialize.toml._ITOMLRoot;
import nut.java.portable.lib.common.text.NutParseException;
import org.junit.jupiter.api.Test;

class TomlTest extends LibraryTest {

    @Test
    void parsesTablesAndArraysAndWritesDottedAndTableForms() {
        _ITOMLRoot root = _HandlerSObject.factory().newTomlRoot();
        _ITOMLObject o = root.parse("title = \"x\"\n[owner]\nname = \"Tom\"\nports = [80, 443]");
        // ports is an array under owner, so index 1 is 443.
        assertEquals(BigInteger.valueOf(443), o.findObject("owner").findObject("ports").findInteger(1));
        String dotted = "title = \"x\"\nowner.name = \"Tom\"\nowner.ports = [80, 443]";
        String table = "title = \"x\"\n\n[owner]\nname = \"Tom\"\nports = [80, 443]";
        // root keeps the parsed tree, so toString writes it back out, here in dotted form.
        assertEquals(dotted, root.toString());
        // TABLE separates the owner section from the top-level keys with a blank line.
        assertEquals(table, root.toString(TOMLWriteOption.TABLE));
        assertEquals(o, _HandlerSObject.factory().newTomlRoot().parse(dotted));
        assertEquals(o, _HandlerSObject.factory().newTomlRoot().parse(table));
    }

    @Test
    void readsArraysOfTablesAndRefusesRedefinitions() {
        _ITOMLRoot root = _HandlerSObject.factory().newTomlRoot();
        root.parse("[[fruit]]\nname = \"a\"\n[[fruit]]\nname = \"b\"");
        // Each [[fruit]] section adds one element to the fruit array, and the written sections are
        // separated by a blank line.
        assertEquals("[[fruit]]\nname = \"a\"\n\n[[fruit]]\nname = \"b\"", root.toString(TOMLWriteOption.TABLE));
        // In order: a duplicated key, a table defined twice, and a key with no value.
        for (String malformed : new String[]{"a = 1\na = 2", "[a]\nx = 1\n[a]\ny = 2", "a = "}) {
            assertThrows(NutParseException.class, () -> _HandlerSObject.factory().newTomlRoot().parse(malformed), malformed);
        }
    }

    @Test
    void namesTheDuplicatedKey() {
        assertEquals("Duplicated key at line 3, column 1: owner.age",
                assertThrows(NutParseException.class, () -> _HandlerSObject.factory().newTomlRoot().parse("[owner]\nage = 41\nage = 42")).getMessage());
    }
}
