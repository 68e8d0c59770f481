/*
 * Tests the list, distinct-list, stack and dequeue types from the collection handler. Several
 * tests check the list iterator after prev: replace and remove must act on the element that prev
 * returned, and the cursor then stays before the following element. The last test runs the same
 * steps over an array list, a linked hash set and a sublist view, which must all give the same
 * result.
 */
package nut.java.portable.lib.common.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import nut.java.portable.lib.common.LibraryTest;
import nut.java.portable.lib.common.lite.lite.exception.NutUnsupportedOperationException;
import nut.java.portable.lib.common.util.collection.core.ArrayListDequeue;
import nut.java.portable.lib.common.util.collection.core.LinkedHashSet;
import nut.java.portable.lib.common.util.collection.core._IDequeue;
import nut.java.portable.lib.common.util.collection.core._IList;
import nut.java.portable.lib.common.util.collection.core._IStack;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.lib.common.util.iterator._IListIterator;
import org.junit.jupiter.api.Test;

class CollectionTest extends LibraryTest {

    @Test
    void listsSortFindRotateDistinctAndRefuseAddWhenUnmodifiable() {
        _IList<Integer> list = _HandlerCollection.factory().newArrayList();
        _HandlerCollection.fill(list, 3, 1, 4, 2);
        list.sort();
        assertArrayEquals(new Object[]{1, 2, 3, 4}, list.toArray());
        // A negative index counts from the end, so -1 is the last element.
        assertEquals(4, list.find(-1));
        // Rotating by one moves the last element to the front: 1, 2, 3, 4 becomes 4, 1, 2, 3.
        list.rotate(1);
        assertEquals(java.util.List.of(4, 1, 2, 3), list.apiList());
        // Duplicates are dropped, and the order of first occurrence is kept.
        assertArrayEquals(new Object[]{"a", "b"}, _HandlerCollection.asDistinctList("a", "b", "a").toArray());
        // asList gives a fixed list that refuses add.
        assertThrows(NutUnsupportedOperationException.class, () -> _HandlerCollection.asList(1, 2).add(3));
    }

    @Test
    void distinctListRotates() {
        LinkedHashSet<Integer> list = _HandlerCollection.linkedHashSetOf(1, 2, 3, 4);
        list.rotate(1);
        assertArrayEquals(new Object[]{4, 1, 2, 3}, list.toArray());
    }

    @Test
    void distinctSubListSwaps() {
        LinkedHashSet<Integer> list = _HandlerCollection.linkedHashSetOf(1, 2, 3, 4);
        // The swap on the sublist view writes through to the set.
        list.subList(0, 2).swap(0, 1);
        assertArrayEquals(new Object[]{2, 1, 3, 4}, list.toArray());
    }

    @Test
    void distinctListIteratorReplaceAfterPrevReplacesTheReturnedElement() {
        LinkedHashSet<String> list = _HandlerCollection.linkedHashSetOf("p", "q", "r");
        _IListIterator<String> iterator = list.listIterator();
        iterator.next();
        iterator.next();
        // After two next calls, prev returns q, so replace targets q.
        iterator.prev();
        iterator.replace("z");
        assertArrayEquals(new Object[]{"p", "z", "r"}, list.toArray());
        // Replacing must also update membership: q is gone, so adding it again succeeds, while p
        // is still present.
        assertTrue(list.contains("p"));
        assertTrue(list.add("q"));
    }

    @Test
    void toArrayWithTooSmallArrayKeepsItsType() {
        // A zero-length array is too small, so a new array with the same component type is
        // returned.
        String[] array = _HandlerCollection.arrayListOf("a", "b").toArray(new String[0]);
        assertArrayEquals(new String[]{"a", "b"}, array);
    }

    @Test
    void arrayListDequeueRemoveThenInsertAtZeroKeepsEveryElement() {
        ArrayListDequeue<String> dequeue = _HandlerCollection.arrayListDequeueOf("a", "b", "c");
        // remove takes the head. Inserting at index 0 afterwards must not lose or overwrite any of
        // the remaining elements.
        assertEquals("a", dequeue.remove());
        dequeue.add(0, "x");
        assertArrayEquals(new Object[]{"x", "b", "c"}, dequeue.toArray());
    }

    @Test
    void stackQueueAndDequeueDefaults() {
        _IStack<Integer> stack = _HandlerCollection.arrayListStackOf(1, 2, 3);
        // The stack works at its top, the last element: pop gives 3 and remove then gives 2.
        assertEquals(3, stack.peek());
        assertEquals(3, stack.pop());
        assertEquals(2, stack.remove());
        assertEquals(1, stack.size());
        _IDequeue<Integer> dequeue = _HandlerCollection.linkedListDequeueOf(1, 2, 3);
        // For the dequeue, peek and poll work at the head, while pop takes from the tail, here 3.
        assertEquals(1, dequeue.peek());
        assertEquals(1, dequeue.poll());
        assertEquals(3, dequeue.peekLast());
        assertEquals(3, dequeue.pop());
        assertArrayEquals(new Object[]{2}, dequeue.toArray());
        // An empty stack or dequeue returns null instead of throwing.
        assertNull(_HandlerCollection.factory().newArrayListStack().pop());
        assertNull(_HandlerCollection.factory().newLinkedListDequeue().poll());
    }

    @Test
    void iteratorRemoveAfterPrevRemovesTheReturnedElementAndKeepsTheCursor() {
        // The third list is a view starting at index 1, so it holds p, q, r like the other two.
        for (_IList<String> list : java.util.List.<_IList<String>>of(_HandlerCollection.arrayListOf("p", "q", "r"),
                _HandlerCollection.linkedHashSetOf("p", "q", "r"), _HandlerCollection.arrayListOf("o", "p", "q", "r").subList(1))) {
            _IListIterator<String> iterator = list.listIterator();
            iterator.next();
            iterator.next();
            assertEquals("q", iterator.prev());
            iterator.remove();
            // After q is removed, the cursor sits between p and r, so prev returns p.
            assertEquals("p", iterator.prev());
            assertArrayEquals(new Object[]{"p", "r"}, list.toArray());
        }
    }
}
