/*
 * Keeps elements in a circular doubly linked chain closed by the sentinel node blank, whose next
 * is the first element and whose prev is the last; an empty list is blank linked to itself. Adds
 * and removes go through addNodes or removeNodes, which relink neighbours, adjust size and bump
 * modificationCount, while clear resets the sentinel directly. Index lookups use findNode, which
 * walks from whichever end is nearer. ListIterator keeps a cursor node and checks a snapshot of
 * modificationCount before it moves or adds, so changes made around it raise
 * NutConcurrentModificationException.
 */
package nut.java.portable.lib.common.util.collection.core;

import java.util.List;

import nut.java.portable.lib.common.core.State;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.exception.NutConcurrentModificationException;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.exception.NutIllegalStateException;
import nut.java.portable.lib.common.lite.lite.exception.NutNoSuchElementException;
import nut.java.portable.lib.common.lite.outer.reflect._L_HandlerClazz;
import nut.java.portable.lib.common.lite.outer.util.collection._L_HandlerCollection;
import nut.java.portable.lib.common.lite.util.collection._L_ICollection;
import nut.java.portable.lib.common.lite.util.iterator._L_IIterator;
import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.lib.common.util.iterator._IListIterator;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.lib.common.util.spliterator.SizedSpliterator;
import nut.java.portable.lib.common.util.spliterator._ISpliterator;
import nut.java.portable.reflect.common.API;

@API
public class LinkedList<T> extends _Object implements _IList<T> {

    /**
     * Chain link; a new node points to itself both ways, so a detached node or the empty sentinel
     * is already a closed one-node ring.
     */
    protected static class Node<A> extends _Object {

        public A element;

        public Node<A> prev, next;

        public Node(A element) {
            this.element = element;
            prev = this;
            next = this;
        }

    }

    /**
     * The cursor sits between search and search.next: search is the node before the cursor (blank
     * at the start) and index is the cursor position, so next() steps onto search.next and prev()
     * hands back search itself. lastIndex holds the index of the element last returned, or -1
     * after add or remove, which remove and replace reject.
     */
    protected static class ListIterator<A> extends _Object implements _IListIterator<A> {

        /**
         * modificationCount is the list's count when this iterator was made or last changed the
         * list; its own add and remove resync it, so only changes made elsewhere are caught.
         */
        private int index, lastIndex, modificationCount;

        private Node<A> search;

        private A current;

        private final LinkedList<A> internalLinkedList;

        @Override
        public NutLock getLock() {
            // Shares the list's lock instead of owning one.
            return internalLinkedList.getLock();
        }

        public ListIterator(LinkedList<A> internalLinkedList, Node<A> search, int index) {
            this.index = index;
            this.lastIndex = -1;
            this.modificationCount = internalLinkedList.modificationCount;
            this.internalLinkedList = _HandlerObject.requireNonNull(internalLinkedList);
            this.search = search;
        }

        @Override
        public A next() {
            internalLinkedList.throwIfModified(modificationCount);
            if(index == internalLinkedList.size)
                throw _HandlerException.newInstance(NutNoSuchElementException::new);
            search = search.next;
            // Example: at index 0, next() moves search to the first node, records lastIndex 0 and
            // leaves index 1.
            lastIndex = index++;
            return current = search.element;
        }

        @Override
        public boolean hasNext() {
            return index < internalLinkedList.size;
        }

        @Override
        public void remove() {
            if(this.internalLinkedList.getState().throwIfImmutable().isMutable()) {
                if(lastIndex == -1)
                    throw _HandlerException.newOptionInstance(NutIllegalStateException::new, "iterator");
                if(lastIndex == index) {
                    // the last element was returned by prev() and lies right after search
                    internalLinkedList.removeNodes(search, search.next.next, 1);
                    // Resyncing here keeps this iterator's own removal from tripping its next
                    // check.
                    this.modificationCount = internalLinkedList.modificationCount;
                }
                else {
                    // After next() the returned element is search itself; unlinking it moves the
                    // cursor back one place, so index drops and search steps to its predecessor to
                    // stay just before the cursor.
                    internalLinkedList.removeNodes(search.prev, search.next, 1);
                    this.modificationCount = internalLinkedList.modificationCount;
                    index--;
                    search = search.prev;
                }
                // Clearing lastIndex makes a second remove or replace without another next or prev
                // fail.
                lastIndex = -1;
            }
        }

        @Override
        public A prev() {
            internalLinkedList.throwIfModified(modificationCount);
            if(index == 0)
                throw _HandlerException.newInstance(NutNoSuchElementException::new);
            // Example: at index 2, search is the node at index 1; prev() returns its element,
            // moves search to the node at index 0 and sets index and lastIndex to 1, so the
            // returned node is now search.next.
            current = search.element;
            search = search.prev;
            lastIndex = --index;
            return current;
        }

        @Override
        public boolean hasPrev() {
            return index > 0;
        }

        @Override
        public int prevIndex() {
            return index - 1;
        }

        @Override
        public void replace(A element) {
            if(this.internalLinkedList.getState().throwIfImmutable().isMutable()) {
                if(lastIndex == -1)
                    throw _HandlerException.newOptionInstance(NutIllegalStateException::new, "iterator");
                internalLinkedList.throwIfModified(modificationCount);
                // Goes through the list's replace, which walks to lastIndex from the nearer end
                // instead of using the cursor node; replace leaves modificationCount alone, so the
                // snapshot stays valid.
                internalLinkedList.replace(lastIndex, current = element);
            }
        }

        @Override
        public void add(A element) {
            Node<A> add = new Node<>(current = element);
            if(this.internalLinkedList.getState().throwIfImmutable().isMutable()) {
                internalLinkedList.throwIfModified(modificationCount);
                // The new node goes between search and search.next, just before the element next()
                // would return; search then advances onto it, so a following next() still returns
                // that same element.
                internalLinkedList.addNodes(add, add, search, search.next, 1);
                this.modificationCount = internalLinkedList.modificationCount;
                index++;
                search = search.next;
                lastIndex = -1;
            }
        }

        @Override
        public int nextIndex() {
            return index;
        }

    }

    /**
     * size counts nodes excluding the sentinel; modificationCount grows on each add, remove or
     * clear, but not on replace.
     */
    private int size, modificationCount;

    private State state;
    /**
     * Sentinel holding null; it is never counted in size and marks both ends of the ring.
     */
    private final Node<T> blank = new Node<>(null);
    private final NutLock lock;

    @Override
    public State getState() {
        return state;
    }

    @Override
    public NutLock getLock() {
        return lock;
    }

    @Override
    public void setState(State state) {
        // requireNonNull keeps the state non-null, so the mutation checks that call
        // getState().throwIfImmutable() have a state to test.
        this.state = _HandlerObject.requireNonNull(state);
    }

    /**
     * Constructs an empty {@link LinkedList}
     */
    public LinkedList() {
        lock = new NutLock();
        state = State.MUTABLE;
    }

    @SafeVarargs
    public static <T> LinkedList<T> of(T... elements) {
        return _L_HandlerCollection.create(LinkedList::new, elements);
    }

    public static <T> LinkedList<T> from(_L_ICollection<T> elements) {
        return _L_HandlerCollection.create(LinkedList::new, elements);
    }

    @Override
    public boolean isOrdered() {
        return true;
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public boolean add(T o) {
        // Mutations run only when throwIfImmutable does not throw and the state then reports
        // mutable; otherwise add returns false unchanged. Appending splices between the last node
        // (blank.prev) and blank; on an empty list both are blank.
        if(this.getState().throwIfImmutable().isMutable()) {
            Node<T> current;
            return addNodes(current = new Node<>(o), current, blank.prev, blank, 1);
        }
        return false;
    }

    @Override
    public boolean add(int index, T o) {
        if(this.getState().throwIfImmutable().isMutable()) {
            Node<T> current;
            Node<T> target;
            // findNode with sizeExclusive false accepts an index equal to size and then returns
            // blank, so add(size, o) appends; otherwise the new node lands between the target and
            // its predecessor and takes the target's position.
            return addNodes(current = new Node<>(o), current, (target = findNode(index, false)).prev, target, 1);
        }
        return false;
    }

    @Override
    public boolean addAll(int index, _L_ICollection<T> c) {
        // The nonEmpty check keeps the first iterator.next() from running on an empty source. The
        // nodes are chained off the list first and spliced in with one addNodes call, so
        // modificationCount rises by one and size by c.size().
        if(this.getState().throwIfImmutable().isMutable() && c.nonEmpty()) {
            _L_IIterator<T> iterator = c.iterator();
            Node<T> currentFrom = new Node<>(iterator.next());
            Node<T> search = currentFrom;
            Node<T> currentTo = currentFrom;
            while (iterator.hasNext()) {
                currentTo = new Node<>(iterator.next());
                search.next = currentTo;
                currentTo.prev = search;
                search = search.next;
            }
            Node<T> target;
            return addNodes(currentFrom, currentTo, (target = findNode(index, false)).prev, target, c.size());
        }
        return false;
    }

    @Override
    public void clear() {
        if(this.getState().throwIfImmutable().isMutable()) {
            // Only the sentinel is reset, so the old nodes can no longer be reached from it; the
            // count bump makes every open iterator fail its next check.
            blank.next = blank;
            blank.prev = blank;
            size = 0;
            modificationCount++;
        }
    }

    @Override
    public T find(int index) {
        return findNode(index, true).element;
    }

    @Override
    public List<T> apiList() {
        return APIList.of(this);
    }

    @Override
    public boolean remove(T o) {
        if(this.getState().throwIfImmutable().isMutable()) {
            Node<T> current;
            // Unlinks only the first node whose element matches by _HandlerObject.equals, and
            // returns false when none matches.
            return (current = findNode(o)) != null && removeNodes(current.prev, current.next, 1);
        }
        return false;
    }

    @Override
    public T remove(int index) {
        if(this.getState().throwIfImmutable().isMutable()) {
            Node<T> current;
            // sizeExclusive true means the index must name an existing element; removeNodes leaves
            // the unlinked node's own fields intact, so its element is still read afterwards.
            removeNodes((current = findNode(index, true)).prev, current.next, 1);
            return current.element;
        }
        return null;
    }

    @Override
    public T replace(int index, T o) {
        if(this.getState().throwIfImmutable().isMutable()) {
            Node<T> search;
            // Swaps the element in place without relinking, so size and modificationCount stay the
            // same and open iterators stay valid.
            T oldElement = (search = findNode(index, true)).element;
            search.element = o;
            return oldElement;
        }
        return null;
    }

    @Override
    public _ISpliterator<T> spliterator() {
        // The size is captured now, so the spliterator reports the count at the time it was made.
        return new SizedSpliterator<>(iterator(), size, _ISpliterator.ORDERED);
    }

    @Override
    public _IListIterator<T> listIterator() {
        // Starts before the first element, with the sentinel as search and index 0.
        return new ListIterator<>(this, blank, 0);
    }

    @Override
    public _IListIterator<T> listIterator(int index) {
        // The cursor for index i sits after node i-1, so the iterator gets the predecessor of node
        // i; for an index equal to size that is blank.prev, the last node.
        return new ListIterator<>(this, findNode(index, false).prev, computeIndex(index, false));
    }

    @Override
    public _IList<T> subList(int fromIndex, int toIndex) {
        return new SubList<>(this, fromIndex, toIndex);
    }

    @Override
    public String toString() {
        return _L_HandlerCollection.toString(this);
    }

    @Override
    public boolean equals(Object o) {
        // Equal to any _IList with equal elements; the flag passed is true here and in
        // SingletonList, and false in SingletonSet.
        return this == o || Optional.ofNullable(o).filterInstanceCast(_L_HandlerClazz.ofGeneric(_IList.class)).filter(other -> _L_HandlerCollection.equals(this, other, true)).isPresent();
    }

    @Override
    public int hashCode() {
        return _L_HandlerCollection.hashCode(this);
    }

    /**
     * Function that links the chain {@code currentFrom..currentTo} between {@code targetFrom} and {@code targetTo}
     *
     * @param currentFrom -- current from node
     * @param currentTo   -- current to node
     * @param targetFrom  -- target from node
     * @param targetTo    -- target to node
     * @param delta       -- number of added nodes
     * @return true
     */
    protected boolean addNodes(Node<T> currentFrom, Node<T> currentTo, Node<T> targetFrom, Node<T> targetTo, int delta) {
        // The targets must be adjacent (targetFrom.next == targetTo); any nodes between them would
        // drop out without changing size. currentFrom and currentTo may be the same node for a
        // single insert.
        currentFrom.prev = targetFrom;
        currentTo.next = targetTo;
        targetFrom.next = currentFrom;
        targetTo.prev = currentTo;
        size += delta;
        modificationCount++;
        return true;
    }

    /**
     * Function that unlinks the nodes between {@code targetFrom} and {@code targetTo}
     *
     * @param targetFrom -- node before the removed range
     * @param targetTo   -- node after the removed range
     * @param delta      -- number of removed nodes
     * @return true
     */
    protected boolean removeNodes(Node<T> targetFrom, Node<T> targetTo, int delta) {
        // Every node strictly between the targets is unlinked, and delta must equal that count for
        // size to stay right; removing one node n passes n.prev, n.next and 1.
        targetFrom.next = targetTo;
        targetTo.prev = targetFrom;
        size -= delta;
        modificationCount++;
        return true;
    }

    /**
     * Find node at the given index, walking from the nearer end
     *
     * @param index         index
     * @param sizeExclusive if true target index cannot be equal to {@link java.util.List#size()}
     * @return Node
     */
    protected Node<T> findNode(int index, boolean sizeExclusive) {
        index = computeIndex(index, sizeExclusive);
        Node<T> search;
        // Example with size 5: index 1 gives 1 < 4 and takes one step from the first node; index 3
        // gives 3 < 2 false and steps back twice from blank, through index 4 to index 3. An index
        // equal to size takes no steps and returns blank.
        if(index < size - index){
            search = blank.next;
            for(int i = 0; i < index; i++)
                search = search.next;
        }
        else {
            search = blank;
            for(int i = size; i > index; i--)
                search = search.prev;
        }
        return search;
    }

    /**
     * Find node based on iterating
     *
     * @param element object to compare with
     * @return Node
     */
    protected Node<T> findNode(T element) {
        Node<T> search = blank.next;
        // Linear scan from first to last; stopping at blank keeps it from going round the ring
        // forever.
        while (search != blank) {
            if(_HandlerObject.equals(search.element, element))
                return search;
            search = search.next;
        }
        return null;
    }

    /**
     * Throw {@link NutConcurrentModificationException} if this collection has been modified since the given modification count was taken
     *
     * @param modificationCount -- integer that tells how many times this collection has been changed
     */
    protected void throwIfModified(int modificationCount) {
        // Iterators pass their snapshot; any add, remove or clear since then makes the two counts
        // differ.
        if(this.modificationCount != modificationCount)
            throw _HandlerException.newInstance(NutConcurrentModificationException::new);
    }

}
