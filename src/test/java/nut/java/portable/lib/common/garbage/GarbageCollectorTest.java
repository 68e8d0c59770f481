/*
 * Checks the collector's handling of reference counts on _Object nodes: a cycle no outside holder
 * keeps is terminated, and a chain with an outside reference is left alone. Node.term only records
 * that the collector ended a node.
 */
package nut.java.portable.lib.common.garbage;

import nut.java.portable.lib.common.LibraryTest;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.garbage.core._IGarbageCollector;
import nut.java.portable.lib.common.reflect.Clazz;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class GarbageCollectorTest extends LibraryTest {

    static class Node extends _Object {
        Node next;
        boolean terminated;

        @Override
        public void term() {
            terminated = true;
        }
    }

    @Test
    void aCycleNoLongerHeldFromOutsideIsFreed() {
        final _IGarbageCollector collector = Clazz.of(_IGarbageCollector.class).sharedInstance();
        final Node a = new Node();
        final Node b = new Node();
        // a new object holds one reference, its creator's: b's is now a's
        a.next = b;
        b.next = a;
        // This extra count stands for b's link back to a.
        a.addrefcnt();

        // Dropping the creator's reference leaves a held by b, so free reports false; the later
        // sweep finds the cycle held from nowhere else and terminates both.
        assertFalse(collector.free(a));
        assertTrue(collector.freeGarbage());
        assertTrue(a.terminated && b.terminated);
    }

    @Test
    void aNodeStillHeldFromOutsideIsKept() {
        final _IGarbageCollector collector = Clazz.of(_IGarbageCollector.class).sharedInstance();
        final Node a = new Node();
        final Node b = new Node();
        // The extra count acts as an outside holder of a.
        a.addrefcnt();
        a.next = b;

        collector.free(a);
        // Nothing is unreachable, so the sweep frees nothing and reports false.
        assertFalse(collector.freeGarbage());
        assertFalse(a.terminated || b.terminated);
    }
}
