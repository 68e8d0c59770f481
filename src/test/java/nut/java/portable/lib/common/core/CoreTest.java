/*
 * Checks handler helpers for strings, numbers and bytes, the library's exceptions with their
 * messages and causes, Optional casts and Entry equality. It extends LibraryTest, so the library
 * is registered once before these tests and unregistered after them.
 */
package nut.java.portable.lib.common.core;

import java.util.HashMap;
import java.util.Map;

import nut.java.portable.lib.common.LibraryTest;
import nut.java.portable.lib.common.handler._HandlerByte;
import nut.java.portable.lib.common.handler._HandlerDouble;
import nut.java.portable.lib.common.handler._HandlerFloat;
import nut.java.portable.lib.common.handler._HandlerInteger;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.lite.lite.exception.NutIllegalArgumentException;
import nut.java.portable.lib.common.lite.lite.exception.NutNoSuchElementException;
import nut.java.portable.lib.common.lite.lite.exception.NutNumberFormatException;
import nut.java.portable.lib.common.lite.lite.exception.NutOverflowException;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.lib.common.util.entry.core.Entry;
import nut.java.portable.lib.common.util.entry.core._IKeyEntry;
import nut.java.portable.lib.common.util.optional.Optional;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class CoreTest extends LibraryTest {

    @Test
    void stringsCountNegativeIndexesFromTheEndAndNumbersParse() {
        // A negative start counts from the end: -3 on length 6 becomes 3, giving def.
        assertEquals("def", _HandlerString.service().substring("abcdef", -3));
        // The end -1 becomes 5, so characters 1 to 4 remain.
        assertEquals("bcde", _HandlerString.substring("abcdef", 1, -1));
        // A start of -5 on length 3 reaches past the front and yields the whole string.
        assertEquals("abc", _HandlerString.substring("abc", -5));
        assertEquals('c', _HandlerString.charAt("abc", -1));
        // Radix 16: ff is 15*16+15 = 255.
        assertEquals(255, _HandlerInteger.service().parseInteger("ff", 16));
    }

    @Test
    void bytesTurnIntoNumbersBigEndianAndFloatsByTheirBits() {
        // Big-endian: the first byte is the high one, 1*256+2 = 258.
        assertEquals(0x0102, _HandlerInteger.valueOf(new byte[]{1, 2}));
        // The four bytes are read as the IEEE bit pattern of a float, 0x3F800000 for 1.0.
        assertEquals(1.0f, _HandlerFloat.service().valueOf(new byte[]{0x3F, (byte) 0x80, 0, 0}));
        assertEquals(1.0, _HandlerDouble.service().valueOf(new byte[]{0x3F, (byte) 0xF0, 0, 0, 0, 0, 0, 0}));
        // Five bytes cannot fit the four of an int.
        assertEquals("Too many bytes", assertThrows(NutOverflowException.class, () -> _HandlerInteger.valueOf(new byte[5])).getMessage());
    }

    @Test
    void badInputFailsWithTheNutExceptionItsMessageAndItsCause() {
        // The message names the bad input, and the JDK exception is kept as the cause.
        NutNumberFormatException e = assertThrows(NutNumberFormatException.class, () -> _HandlerInteger.parseInteger("x"));
        assertEquals("Not a number: x", e.getMessage());
        assertInstanceOf(NumberFormatException.class, e.getCause());
        // 300 is above the byte range, so parsing fails the same way.
        assertInstanceOf(NumberFormatException.class, assertThrows(NutNumberFormatException.class, () -> _HandlerByte.service().parseByte("300")).getCause());
        // Negative indexes wrap, but 3 on length 3 is out of range.
        assertEquals("Index 3 out of bounds for size 3", assertThrows(NutIllegalArgumentException.class, () -> _HandlerString.charAt("abc", 3)).getMessage());
    }

    @Test
    void optionalCastsByExactOrInstanceTypeAndAnEmptyOneThrows() {
        // filterInstanceCast keeps an Integer as a Number; filterEqualsCast wants the exact class
        // and empties.
        assertTrue(Optional.of(1).filterInstanceCast(Clazz.of(Number.class)).isPresent());
        assertTrue(Optional.of(1).filterEqualsCast(Clazz.of(Number.class)).isEmpty());
        assertEquals("No such element", assertThrows(NutNoSuchElementException.class, () -> Optional.empty().orElseThrow()).getMessage());
    }

    @Test
    void entriesWriteThroughAndAKeyEntryEqualsAnyValue() {
        Map<String, Integer> map = new HashMap<>(Map.of("a", 1));
        // ofApi wraps the map's own entry, so setValue writes through to the map.
        Entry<String, Integer> entry = Entry.ofApi(map.entrySet().iterator().next());
        entry.setValue(2);
        assertEquals(2, map.get("a"));
        // The hash code matches that of a java.util entry with the same key and value.
        assertEquals(Map.entry("a", 2).hashCode(), entry.hashCode());
        // A key entry equals an entry with the same key whatever its value.
        assertEquals(Entry.of("a", 9), _IKeyEntry.of("a"));
        // Two full entries with the same key but values 9 and 2 differ.
        assertNotEquals(Entry.of("a", 9), entry);
    }
}
