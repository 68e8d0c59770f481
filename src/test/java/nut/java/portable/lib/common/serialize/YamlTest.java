/*
 * Round-trip tests for YAML roots obtained from the serialization factory. Each test parses text
 * into a fresh root, builds a tree in one, or both, then checks values read back by key, the text
 * that toString writes, or a parse that must fail. Parse and toString are called on the same root,
 * so parsing and then writing back reproduces the input text.
 */
package nut.java.portable.lib.common.serialize;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import nut.java.portable.lib.common.LibraryTest;
import nut.java.portable.lib.common.math.BigInteger;
import nut.java.portable.lib.common.serialize.outer.handler._HandlerSObject;
import nut.java.portable.lib.common.serialize.yaml.BlockStyle;
import nut.java.portable.lib.common.serialize.yaml.YAMLTabOption;
import nut.java.portable.lib.common.serialize.yaml.YAMLWriteOption;
import nut.java.portable.lib.common.serialize.yaml._IYAMLObject;
import nut.java.portable.lib.common.serialize.yaml._IYAMLRoot;
import nut.java.portable.lib.common.text.NutParseException;
import org.junit.jupiter.api.Test;

class YamlTest extends LibraryTest {

    @Test
    void parsesAndWritesBackTheSameText() {
        // The text uses two-space indentation and has no trailing newline, because the written
        // form is compared with it character for character.
        String text = "name: nut\ntags:\n  - a\n  - b\nnested:\n  x: 1";
        _IYAMLRoot root = _HandlerSObject.factory().newYamlRoot();
        assertEquals(BigInteger.valueOf(1), root.parse(text).findObject("nested").findInteger("x"));
        assertEquals(text, root.toString());
    }

    @Test
    void indentsWithTheCallersTabCharacter() {
        // With a tab option, the tab is the expected indent: the same nesting written with two
        // spaces must fail to parse.
        YAMLTabOption tab = new YAMLTabOption('\t');
        assertEquals(BigInteger.valueOf(1), _HandlerSObject.factory().newYamlRoot().parse("a:\n\tx: 1", tab).findObject("a").findInteger("x"));
        assertThrows(NutParseException.class, () -> _HandlerSObject.factory().newYamlRoot().parse("a:\n  x: 1", tab));
        // Without an option, indenting c deeper than its sibling b, whose value is already the
        // scalar 1, must be a parse error.
        assertThrows(NutParseException.class, () -> _HandlerSObject.factory().newYamlRoot().parse("a:\n b: 1\n  c: 2"));
    }

    @Test
    void writesBlockStringsAsScalarsInJsonSyntax() {
        _IYAMLRoot root = _HandlerSObject.factory().newYamlRoot();
        _IYAMLObject o = root.putObject(false);
        // The chained findObject reaches the node stored under the key, so its block style can be
        // set after the string is put.
        o.putString("f", "x y").findObject("f").setBlockStyle(BlockStyle.SPACES);
        o.putString("l", "x\ny").findObject("l").setBlockStyle(BlockStyle.NEWLINES);
        // SPACES is written as a folded >- block and NEWLINES as a literal |- block, each with its
        // body indented two spaces under its key.
        assertEquals("f: >-\n  x y\nl: |-\n  x\n  y", root.toString());
        // JSON_SYNTAX switches this one call to flow style: the folded value stays plain, and the
        // multi-line value becomes a quoted scalar with an escaped newline.
        assertEquals("{f: x y, l: \"x\\ny\"}", root.toString(YAMLWriteOption.JSON_SYNTAX));
        // Setting the flag on the object makes a plain toString write the same flow text as the
        // option does.
        o.setJsonSyntax(true);
        assertEquals("{f: x y, l: \"x\\ny\"}", root.toString());
    }

    @Test
    void aStringStartingWithAQuoteReadsBackAsWritten() {
        _IYAMLRoot root = _HandlerSObject.factory().newYamlRoot();
        // The leading quote is the edge case: the written text must parse back to the same string,
        // quote included.
        root.putObject(false).putString("q", "'a' b");
        assertEquals("'a' b", _HandlerSObject.factory().newYamlRoot().parse(root.toString()).findString("q"));
    }
}
