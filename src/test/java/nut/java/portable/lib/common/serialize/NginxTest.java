/*
 * Checks the nginx-style config tree. A tree is written wrapped in a named outer block, in compact
 * or pretty form. Directives appear as key value; and blocks sit in braces, and the text parses
 * back equal. Repeated directives at one level are read as arrays indexed by position. An unclosed
 * block, a missing semicolon or an extra closing brace fails to parse.
 */
package nut.java.portable.lib.common.serialize;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import nut.java.portable.lib.common.LibraryTest;
import nut.java.portable.lib.common.math.BigInteger;
import nut.java.portable.lib.common.serialize.nginx._INGINXObject;
import nut.java.portable.lib.common.serialize.nginx._INGINXRoot;
import nut.java.portable.lib.common.serialize.outer.handler._HandlerSObject;
import nut.java.portable.lib.common.text.NutParseException;
import org.junit.jupiter.api.Test;

class NginxTest extends LibraryTest {

    @Test
    void writesConfigTreeAndParsesItBack() {
        _INGINXRoot root = _HandlerSObject.factory().newNginxRoot();
        _INGINXObject o = root.putObject(false);
        // putObject returns the http block, so keepalive_timeout goes inside it.
        o.putString("user", "www").putInteger("worker_processes", BigInteger.valueOf(2))
                .putObject("http", false).putInteger("keepalive_timeout", BigInteger.valueOf(65));
        String text = "nginx {user www;worker_processes 2;http {keepalive_timeout 65;}}";
        // The argument names the outer block that wraps the whole tree.
        assertEquals(text, root.toString("nginx"));
        assertEquals("nginx {\n  user www;\n  worker_processes 2;\n  http {\n    keepalive_timeout 65;\n  }\n}", root.toPrettyString("nginx"));
        assertEquals(o, _HandlerSObject.factory().newNginxRoot().parse(text));
    }

    @Test
    void readsRepeatedDirectivesAsArraysAndRefusesOpenBlocks() {
        _INGINXObject o = _HandlerSObject.factory().newNginxRoot()
                .parse("user www;\nuser nobody;\nhttp {server {listen 80;} server {listen 81;}}");
        // The two user lines become an array, so index 1 is the second value.
        assertEquals("nobody", o.findObject("user").findString(1));
        // Both server blocks also form an array, and index 1 is the one listening on 81.
        assertEquals(BigInteger.valueOf(81), o.findObject("http").findObject("server").findObject(1).findInteger("listen"));
        assertEquals(o, _HandlerSObject.factory().newNginxRoot().parse(o.toString()));
        // In order: an unclosed block, a directive without its semicolon, and a closing brace with
        // no open block.
        for (String malformed : new String[]{"a {", "a b", "a b;}"}) {
            assertThrows(NutParseException.class, () -> _HandlerSObject.factory().newNginxRoot().parse(malformed), malformed);
        }
    }
}
