package nut.java.portable.lib.common.serialize;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import nut.java.portable.lib.common.LibraryTest;
import nut.java.portable.lib.common.math.BigInteger;
import nut.java.portable.lib.common.serialize.outer.handler._HandlerSObject;
import nut.java.portable.lib.common.serialize.xml._IXMLObject;
import nut.java.portable.lib.common.serialize.xml._IXMLRoot;
import nut.java.portable.lib.common.text.NutParseException;
import nut.java.portable.lib.common.text.StandardWriteOption;
import org.junit.jupiter.api.Test;

class XmlTest extends LibraryTest {

    @Test
    void parsesDocumentAndWritesItBack() {
        _IXMLRoot root = _HandlerSObject.factory().newXmlRoot();
        _IXMLObject doc = root.parse("<doc><a>1</a><b>x</b><b>y</b></doc>");
        assertEquals(BigInteger.valueOf(1), doc.findInteger("a"));
        assertTrue(doc.findObject("b").isArray());
        assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?><doc><a>1</a><b>x</b><b>y</b></doc>", root.toString());
        assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<doc>\n  <a>1</a>\n  <b>x</b>\n  <b>y</b>\n</doc>", root.toString(StandardWriteOption.PRETTY));
    }

    @Test
    void keepsWhatTheTextCannotSayInNutProcessors() {
        _IXMLRoot root = _HandlerSObject.factory().newXmlRoot();
        _IXMLObject o = root.putObject(false);
        o.putEmpty("n");
        o.putArray("empty", false);
        o.putArray("one", false).addString("x");
        o.putString("blank", " ");
        assertEquals(o, _HandlerSObject.factory().newXmlRoot().parse(root.toString()));
    }

    @Test
    void escapesCodePointsAndReadsThemBack() {
        assertEquals("ABC", _HandlerSObject.factory().newXmlRoot().parse("<a>&#65;&#x42;&#0067;</a>").getString());
        _IXMLRoot root = _HandlerSObject.factory().newXmlRoot();
        root.putObject(false).putString("a", "x\u0001y<&>");
        assertEquals("x\u0001y<&>", _HandlerSObject.factory().newXmlRoot().parse(root.toString()).findString("a"));
    }

    @Test
    void refusesOpenAndSeveralDocumentElements() {
        for (String malformed : new String[]{"<doc>", "<doc><a>1</a>", "<doc></dox>", "<a>1</a><b>2</b>", "<doc/><b/>"}) {
            assertThrows(NutParseException.class, () -> _HandlerSObject.factory().newXmlRoot().parse(malformed), malformed);
        }
    }

    @Test
    void namesTheNonMatchingClosingTag() {
        assertEquals("Non-matching closing tag at line 1, column 22: library, expected book",
                assertThrows(NutParseException.class, () -> _HandlerSObject.factory().newXmlRoot().parse("<library><book>Dune</library>")).getMessage());
    }
}
