/*
 * Checks the library's map types built through the _HandlerMap factory methods: insertion order
 * and lookup in LinkedHashMap, the ordered map that asOrderedMap builds from a supplier, removal
 * through a values view, and array conversion through the api() view of a hash map.
 */
package nut.java.portable.lib.common.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Map;

import nut.java.portable.lib.common.LibraryTest;
import nut.java.portable.lib.common.lite.lite.exception.NutUnsupportedOperationException;
import nut.java.portable.lib.common.util.entry.core.Entry;
import nut.java.portable.lib.common.util.map.core.LinkedHashMap;
import nut.java.portable.lib.common.util.map.core._IMap;
import nut.java.portable.lib.common.util.map.core._IOrderedMap;
import nut.java.portable.lib.common.util.map.handler._HandlerMap;
import org.junit.jupiter.api.Test;

class MapTest extends LibraryTest {

    @Test
    void linkedHashMapKeepsInsertionOrderAndFinds() {
        LinkedHashMap<String, Integer> map = _HandlerMap.linkedHashMapOf(Entry.of("b", 2), Entry.of("a", 1));
        map.put("c", 3);
        // Putting an existing key replaces its value but keeps its first position, so b still
        // leads the key order checked below.
        map.put("b", 20);
        assertEquals(20, map.find("b"));
        // find gives null for a missing key rather than throwing.
        assertNull(map.find("z"));
        assertArrayEquals(new Object[]{"b", "a", "c"}, map.keySet().toArray());
        assertArrayEquals(new Object[]{20, 1, 3}, map.values().toArray());
    }

    @Test
    void asOrderedMapOfSupplierKeepsOrderAndIsOrdered() {
        _IMap<String, Integer> map = _HandlerMap.asOrderedMap(_HandlerMap.factory()::newLinkedHashMap,
                Entry.of("z", 1), Entry.of("a", 2), Entry.of("m", 3));
        assertInstanceOf(_IOrderedMap.class, map);
        assertArrayEquals(new Object[]{"z", "a", "m"}, map.keySet().toArray());
        // The map from asOrderedMap rejects put, even though the supplier builds a LinkedHashMap.
        assertThrows(NutUnsupportedOperationException.class, () -> map.put("b", 4));
    }

    @Test
    void valuesRemoveTakesEveryEntryWithTheValue() {
        LinkedHashMap<String, Integer> map = _HandlerMap.linkedHashMapOf(Entry.of("ann", 7), Entry.of("bob", 9), Entry.of("cy", 7));
        // Removing 7 from the values view drops every entry holding it, both ann and cy, not only
        // the first match, so only bob is left.
        map.values().remove(7);
        assertArrayEquals(new Object[]{"bob"}, map.keySet().toArray());
    }

    @Test
    @SuppressWarnings("unchecked")
    void apiEntrySetToArrayWithTooSmallArrayKeepsItsType() {
        // A zero-length array cannot hold the one entry, so toArray must allocate a new one; it
        // has to keep the Map.Entry component type or this assignment fails.
        Map.Entry<String, Integer>[] entries = _HandlerMap.hashMapOf(Entry.of("a", 1)).api().entrySet().toArray(new Map.Entry[0]);
        assertEquals("a", entries[0].getKey());
    }
}
