package nut.java.portable.lib.common.util.collection.core;

import java.util.Iterator;
import java.util.List;

import nut.java.portable.lib.common.core.State;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.exception.NutConcurrentModificationException;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.exception.NutIllegalArgumentException;
import nut.java.portable.lib.common.lite.lite.exception.NutIllegalStateException;
import nut.java.portable.lib.common.lite.lite.exception.NutNoSuchElementException;
import nut.java.portable.lib.common.lite.lite.function.core._IComparator;
import nut.java.portable.lib.common.lite.lite.function.core._IConsumer;
import nut.java.portable.lib.common.lite.outer.handler._L_HandlerObject;
import nut.java.portable.lib.common.lite.outer.reflect._L_HandlerClazz;
import nut.java.portable.lib.common.lite.outer.util.collection._L_HandlerCollection;
import nut.java.portable.lib.common.lite.util.collection._L_ICollection;
import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.lib.common.util.array.handler._HandlerArray;
import nut.java.portable.lib.common.util.array.handler._HandlerSort;
import nut.java.portable.lib.common.util.iterator._IListIterator;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.lib.common.util.spliterator._ISpliterator;
import nut.java.portable.reflect.common.API;

/**
 * The {@link ArrayList} class is an implementation of the {@link _IList} interface for handling collections of elements.
 * It provides a dynamic array-like data structure with the ability to grow and shrink dynamically.
 *
 * This class allows duplicate elements to be stored and provides methods for adding, removing, and manipulating
 * elements in the collection. It extends the {@link _Object} class and implements the {@link _IList} interface.
 * The default capacity of the list can be set during initialization.
 *
 *
 * @param <T> The type of elements in the collection.
 * @see _Object
 * @see _IList
 */
@API
public class ArrayList<T> extends _Object implements _IList<T> {

    /**
     * Cursor over logical positions 0..size(): index is the position next() reads and lastIndex
     * the element last returned, or -1 when none may be removed or replaced. It fails fast once
     * the list's modificationCount differs from the copy taken here, and resyncs that copy after
     * its own structural changes.
     */
    protected static class ListIterator<A> extends _Object implements _IListIterator<A> {

        private int index;
        private int lastIndex;
        private int modificationCount;
        private final ArrayList<A> internalArrayList;

        @Override
        public NutLock getLock() {
            return internalArrayList.getLock();
        }

        public ListIterator(ArrayList<A> internalArrayList, int index) {
            this.index = index;
            this.lastIndex = -1;
            // Captured at creation, so a structural change made later through the list itself
            // invalidates this iterator.
            this.modificationCount = internalArrayList.modificationCount;
            this.internalArrayList = _HandlerObject.requireNonNull(internalArrayList);
        }

        @Override
        public A next() {
            internalArrayList.throwIfModified(modificationCount);
            if (index == internalArrayList.size()) {
                throw _HandlerException.newInstance(NutNoSuchElementException::new);
            }
            // The array and offset are read on every call, since rearrangeTable may swap the array
            // or reset startIndex between calls.
            Object[] table = internalArrayList.table;
            int startIndex = internalArrayList.startIndex;
            int index = this.index++;
            lastIndex = index;
            return _HandlerObject.cast(table[startIndex + index]);
        }

        @Override
        public boolean hasNext() {
            return index < internalArrayList.size();
        }

        @Override
        public void remove() {
            if (internalArrayList.getState().throwIfImmutable().isMutable()) {
                // lastIndex is -1 before the first next() or prev() and after remove() or add(),
                // so one element cannot be removed twice.
                if (lastIndex == -1) {
                    throw _HandlerException.newOptionInstance(NutIllegalStateException::new, "iterator");
                }
                internalArrayList.remove(lastIndex);
                // The new count is adopted so this iterator's own removal does not trip the
                // fail-fast check.
                modificationCount = internalArrayList.modificationCount;
                // After next() the cursor sat one past the removed slot and steps back; after
                // prev() it already equals lastIndex. Either way, the cursor ends on the element
                // that followed.
                index = lastIndex;
                lastIndex = -1;
            }
        }

        @Override
        public A prev() {
            internalArrayList.throwIfModified(modificationCount);
            if (index == 0) {
                throw _HandlerException.newInstance(NutNoSuchElementException::new);
            }
            Object[] table = internalArrayList.table;
            int startIndex = internalArrayList.startIndex;
            int i = index - 1;
            index = i;
            lastIndex = i;
            return _HandlerObject.cast(table[startIndex + i]);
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
        public void replace(A a) {
            if (internalArrayList.getState().throwIfImmutable().isMutable()) {
                if (lastIndex == -1) {
                    throw _HandlerException.newOptionInstance(NutIllegalStateException::new, "iterator");
                }
                // replace is not a structural change, so modificationCount stays as it was and is
                // not resynced here.
                internalArrayList.throwIfModified(modificationCount);
                internalArrayList.replace(lastIndex, a);
            }
        }

        @Override
        public void add(A a) {
            if (internalArrayList.getState().throwIfImmutable().isMutable()) {
                internalArrayList.throwIfModified(modificationCount);
                // The element is inserted before the one next() would return; advancing index
                // means next() skips the new element and prev() returns it.
                internalArrayList.add(index, a);
                modificationCount = internalArrayList.modificationCount;
                index++;
                lastIndex = -1;
            }
        }

        @Override
        public int nextIndex() {
            return index;
        }
    }

    /**
     * Covers logical positions runningIndex up to endIndex (exclusive) and checks the modification
     * count taken at construction on every advance.
     */
    protected static class Spliterator<A> extends _Object implements _ISpliterator<A> {

        private int runningIndex;
        private final int modificationCount;
        private final ArrayList<A> internalArrayList;
        private final int endIndex;

        @Override
        public NutLock getLock() {
            return internalArrayList.getLock();
        }

        public Spliterator(ArrayList<A> internalArrayList) {
            this(internalArrayList, 0, internalArrayList.size());
        }

        public Spliterator(ArrayList<A> internalArrayList, int startIndex, int endIndex) {
            this.modificationCount = internalArrayList.modificationCount;
            this.internalArrayList = _HandlerObject.requireNonNull(internalArrayList);
            this.runningIndex = startIndex;
            this.endIndex = endIndex;
        }

        @Override
        public int characteristics() {
            // ordered, sized and subsized
            return ORDERED | SIZED | SUBSIZED;
        }

        @Override
        public long estimateSize() {
            // This is the exact count still to visit, which is why SIZED and SUBSIZED hold.
            return endIndex - runningIndex;
        }

        @Override
        public boolean tryAdvanceNut(_IConsumer<A> action) {
            internalArrayList.throwIfModified(modificationCount);
            if (estimateSize() == 0) {
                return false;
            } else {
                action.perform(_HandlerObject.cast(internalArrayList.table[runningIndex++ + internalArrayList.startIndex]));
                return true;
            }
        }

        @Override
        public _ISpliterator<A> trySplit() {
            int startIndex = runningIndex;
            // Example: runningIndex 0 and endIndex 10 give middle 5; the returned spliterator
            // takes 0..5 and this one continues with 5..10. With fewer than two elements left
            // there is no split and null is returned.
            int middleIndex = (startIndex + endIndex) >> 1;

            return startIndex < middleIndex ? new Spliterator<>(internalArrayList, startIndex, runningIndex = middleIndex) : null;
        }
    }

    @Override
    public State getState() {
        return state;
    }

    @Override
    public void setState(State state) {
        this.state = _HandlerObject.requireNonNull(state);
    }

    /**
     * The capacity of the internal array, specifying the threshold of stored elements
     * before it needs to resize its internal array.
     */
    private int threshold;

    /**
     * The actual internal array used to hold the elements of the list.
     */
    private Object[] table;

    /**
     * The end index of the stored elements in the internal array; the number of elements
     * is this value minus {@link #startIndex}.
     */
    private int size;

    /**
     * The offset index in the internal array where the elements of the list actually start,
     * taking into account the unused space at the beginning of the array.
     */
    protected int startIndex = 0;

    /**
     * The modification count of the list, incremented whenever the list is structurally changed,
     * used for the fail-fast iterator mechanism.
     */
    private int modificationCount = 0;

    /**
     * Each list creates its own lock; its iterators and spliterators report this same lock.
     */
    private final NutLock lock;

    private State state;

    /**
     * Compares against a snapshot taken by an iterator or spliterator; any difference throws
     * NutConcurrentModificationException.
     */
    protected void throwIfModified(int modificationCount) {
        if (this.modificationCount != modificationCount) {
            throw _HandlerException.newInstance(NutConcurrentModificationException::new);
        }
    }

    @Override
    public NutLock getLock() {
        return lock;
    }

    /**
     * Constructs an empty {@link ArrayList} with the specified threshold.
     *
     * @param threshold The threshold value, indicating the initial capacity of the list.
     */
    public ArrayList(int threshold) {
        this(threshold, 0);
    }

    /**
     * Constructs an empty {@link ArrayList} with the default capacity of 16.
     */
    public ArrayList() {
        this(0);
    }

    /**
     * Constructs an ArrayList with the specified threshold and size.
     * A threshold of 0 is replaced by the default capacity of 16.
     *
     * @param threshold The threshold value, representing the initial capacity of the list.
     * @param length    The initial size of the list.
     */
    protected ArrayList(int threshold, int length) {
        this.threshold = threshold == 0 ? _L_HandlerCollection.DEFAULT_THRESHOLD : threshold;
        // A non-zero length makes the list report that many elements, all null, since the array is
        // freshly allocated.
        this.size = length;
        this.table = new Object[this.threshold];
        lock = new NutLock();
        state = State.MUTABLE;
    }

    /**
     * Creates an ArrayList instance from the specified elements.
     *
     * @param <T>      The type of the elements.
     * @param elements The elements to be added to the list.
     * @return An ArrayList containing the specified elements.
     */
    @SafeVarargs
    public static <T> ArrayList<T> of(T... elements) {
        return _L_HandlerCollection.createThreshold(ArrayList::new, elements);
    }

    /**
     * Creates an ArrayList instance from the specified collection.
     *
     * @param <T>      The type of the elements.
     * @param elements The collection of elements to be added to the list.
     * @return An ArrayList containing the elements from the specified collection.
     */
    public static <T> ArrayList<T> from(_L_ICollection<T> elements) {
        return _L_HandlerCollection.createThreshold(ArrayList::new, elements);
    }

    /**
     * Checks if the list is ordered.
     *
     * @return True if the list is ordered, false otherwise.
     */
    @Override
    public boolean isOrdered() {
        return true;
    }

    /**
     * Returns the number of elements in the list.
     *
     * @return The size of the list.
     */
    @Override
    public int size() {
        // size is an end index in table, so the count subtracts the leading offset; e.g.
        // startIndex 3 and size 7 give 4 elements.
        return size - startIndex;
    }

    /**
     * Inserts the specified element at a specified index in the list.
     * The list should not be modified if it is immutable.
     *
     * @param index The index at which the element should be inserted.
     * @param o     The element to be inserted into the list.
     * @return if the list is modified
     */
    @Override
    public boolean add(int index, T o) {
        if (getState().throwIfImmutable().isMutable()) {
            // The second argument is false where the index is an insertion position (add, addAll,
            // listIterator, the end of removeRange) and true where it must name an existing
            // element.
            index = computeIndex(index, false);
            // The gap must be opened first: rearrangeTable may replace table and move startIndex,
            // and it bumps modificationCount.
            rearrangeTable(index, 1);
            table[index + startIndex] = o;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Inserts all elements from the specified collection into this list at the specified index.
     * The list should not be modified if it is immutable.
     *
     * @param index The index at which the first element from the specified collection is inserted.
     * @param c     The collection containing elements to be inserted into the list.
     * @return true if the list was modified as a result of this operation, false otherwise.
     */
    @Override
    public boolean addAll(int index, _L_ICollection<T> c) {
        if (getState().throwIfImmutable().isMutable()) {
            index = computeIndex(index, false);

            // Slots are reserved from c.size() before iterating, so the collection must yield
            // exactly that many elements. An empty c still passes through rearrangeTable with
            // delta 0, which bumps modificationCount, yet the method returns false.
            rearrangeTable(index, c.size());
            boolean changed = false;
            // From here on, index is an absolute table position, not a logical one.
            index += startIndex;
            Iterator<T> iterator = _L_HandlerObject.requireNonNull(c).iterator();
            while (iterator.hasNext()) {
                table[index++] = iterator.next();
                changed = true;
            }

            return changed;
        } else {
            return false;
        }
    }

    /**
     * Removes all elements from the list and resets the internal array and size.
     * The list should not be modified if it is immutable.
     */
    @Override
    public void clear() {
        if (getState().throwIfImmutable().isMutable()) {
            // The new array has the current threshold, so capacity gained by growth is kept while
            // the old references go with the old array.
            table = new Object[threshold];
            size = 0;
            startIndex = 0;
            modificationCount++;
        }
    }

    /**
     * Retrieves the element at the specified index in the list.
     *
     * @param index The index of the element to retrieve.
     * @return The element at the specified index.
     */
    @Override
    public T find(int index) {
        return _HandlerObject.cast(table[computeIndex(index, true) + startIndex]);
    }

    /**
     * Returns a {@link List} view of this list.
     *
     * @return A {@link List} backed by this list.
     */
    @Override
    public List<T> apiList() {
        return APIList.of(this);
    }

    /**
     * Removes the first occurrence of the specified element
     * if the collection contains the specified element.
     * If the collection does not contain the element, it
     * is unchanged. Returns {@code true} if this collection
     * contained the specified element (or equivalently, if this collection
     * changed as a result of the call).
     *
     * @implSpec The implementation for {@link ArrayList} relies on
     * {@link ArrayList#indexOf(Object)} to locate the element.
     *
     * @param o element to be removed from this collection, if present
     * @return {@code true} if an element was removed as a result of this call
     *
     * @see _IList#find(int)
     */
    @Override
    public boolean remove(T o) {
        if (getState().throwIfImmutable().isMutable()) {
            int index;
            if ((index = indexOf(o)) == -1) {
                return false;
            } else {
                remove(index);
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Removes the element at the specified index in the list.
     * The list should not be modified if it is immutable.
     *
     * @param index The index of the element to be removed.
     * @return The element that was removed from the list.
     */
    @Override
    public T remove(int index) {
        if (getState().throwIfImmutable().isMutable()) {
            index = computeIndex(index, true);
            // The element is read before shifting, because rearrangeTable overwrites this slot
            // with the following element.
            T element = find(index);
            rearrangeTable(index, -1);
            return element;
        } else {
            return null;
        }
    }

    /**
     * Replaces the element at the specified index in the list with the specified element.
     * The list should not be modified if it is immutable.
     *
     * @param index The index of the element to be replaced.
     * @param o     The element to be stored at the specified index.
     * @return The element previously at the specified index.
     */
    @Override
    public T replace(int index, T o) {
        if (getState().throwIfImmutable().isMutable()) {
            // This is not a structural change: modificationCount is untouched, so open iterators
            // stay valid.
            index = computeIndex(index, true) + startIndex;
            Object oldElement = table[index];
            table[index] = o;
            return _HandlerObject.cast(oldElement);
        } else {
            return null;
        }
    }

    /**
     * Returns a new {@code _IList} as a view of the portion of the elements between
     * the specified {@code fromIndex}, inclusive, and {@code toIndex}, exclusive.
     * If {@code fromIndex} and {@code toIndex} are equal, the returned list is empty.
     *
     * @param fromIndex low index of the subList (inclusive)
     * @param toIndex   high index of the subList (exclusive)
     * @return a view of the specified range within this list
     */
    @Override
    public _IList<T> subList(int fromIndex, int toIndex) {
        return new SubList<>(this, fromIndex, toIndex);
    }

    /**
     * Removes elements in the specified index range.
     * This operation modifies the original list.
     * The list should not be modified if it is immutable.
     *
     * @param fromIndex The start index of the range to be removed.
     * @param toIndex   The end index (exclusive) of the range to be removed.
     * @return True if elements were removed, false otherwise.
     * @throws NutIllegalArgumentException  if {@code fromIndex > toIndex}.
     */
    @Override
    public boolean removeRange(int fromIndex, int toIndex) {
        if (getState().throwIfImmutable().isMutable()) {
            // Example: on five elements removeRange(1, 3) gives delta -2, moving positions 3 and 4
            // down to 1 and 2 and leaving three elements. Equal indices remove nothing and return
            // false.
            fromIndex = computeIndex(fromIndex, true);
            toIndex = computeIndex(toIndex, false);
            if (fromIndex > toIndex) {
                throw _HandlerException.newOptionInstance(NutIllegalArgumentException::new, "index", fromIndex, toIndex);
            }
            rearrangeTable(fromIndex, fromIndex - toIndex);
            return fromIndex < toIndex;
        } else {
            return false;
        }
    }

    /**
     * Returns a list iterator for the ArrayList.
     *
     * @return A ListIterator over the elements in the ArrayList.
     */
    @Override
    public _IListIterator<T> listIterator() {
        return new ListIterator<>(this, 0);
    }

    /**
     * Returns a list iterator with the specified index.
     *
     * @param index The starting index.
     * @return A ListIterator over the elements in the ArrayList.
     */
    @Override
    public _IListIterator<T> listIterator(int index) {
        // The index is normalised as an insertion position, so the iterator may start at size(),
        // where only prev() has an element.
        return new ListIterator<>(this, computeIndex(index, false));
    }

    /**
     * Returns a spliterator for the ArrayList.
     *
     * @return A Spliterator over the elements in the ArrayList.
     */
    @Override
    public _ISpliterator<T> spliterator() {
        return new Spliterator<>(this);
    }

    /**
     * Sorts the list using the specified comparator.
     *
     * @param c The comparator to determine the order of the elements.
     */
    @Override
    public void sort(_IComparator<T> c) {
        if (getState().throwIfImmutable().isMutable()) {
            // The bounds passed are absolute table positions: startIndex, and size, which is the
            // end index rather than the count. Sorting counts as structural and invalidates open
            // iterators.
            _HandlerSort.factory().newSortAlgorithm().sort(_HandlerObject.<Object[]>cast(table), c, startIndex, size);
            modificationCount++;
        }
    }

    /**
     * Returns a string representation of the ArrayList.
     *
     * @return A string representation of the ArrayList.
     */
    @Override
    public String toString() {
        return _L_HandlerCollection.toString(this);
    }

    @Override
    public boolean equals(Object o) {
        // Any _IList may compare equal, not only an ArrayList; hashCode uses the same handler, so
        // the two stay consistent.
        return this == o || Optional.ofNullable(o)
                .filterInstanceCast(_L_HandlerClazz.ofGeneric(_IList.class))
                .filter(other -> _L_HandlerCollection.equals(this, other, true))
                .isPresent();
    }

    @Override
    public int hashCode() {
        return _L_HandlerCollection.hashCode(this);
    }

    /**
     * Rearranges the internal representation of the table.
     *
     * @param index The index at which to start rearrangement.
     * @param delta The change in the table size.
     */
    protected void rearrangeTable(int index, int delta) {
        // Keeps the layout consistent: elements occupy table[startIndex..size) and size() is size
        // - startIndex. delta is the number of slots opened (positive) or closed (negative) at
        // logical index; delta 0 moves nothing but still bumps modificationCount.
        int startIndex = this.startIndex;
        int threshold = this.threshold;
        int oldSize = size();
        int newSize = oldSize + delta;
        Object[] newTable;
        if (delta < 0) {
            // Once the list is empty, the offset left by head removals is dropped so later adds
            // start at slot 0.
            if (newSize == 0) {
                startIndex = 0;
            }
            // Shifting left runs front to back so each source slot is read before it is
            // overwritten.
            for (int i = index; i < newSize; i++) {
                table[i + startIndex] = table[i - delta + startIndex];
            }
        } else {
            // Growth is triggered by the end index, not the count. With startIndex 4, 12 elements
            // and threshold 16, one more add needs slot 16 and allocates a new array even though
            // slots 0 to 3 are unused.
            if (threshold < newSize + startIndex) {
                threshold = _HandlerArray.recomputeThreshold(threshold, newSize);
                newTable = new Object[threshold];
                // Copying the prefix to slot 0 drops the leading gap, so a new array always starts
                // at offset 0.
                for (int i = 0; i < index; i++) {
                    newTable[i] = table[i + startIndex];
                }
            } else {
                newTable = table;
            }
            int newStartIndex = newTable == table ? startIndex : 0;
            // Back to front, so shifting right in place never overwrites an element not yet moved.
            // E.g. with startIndex 2 and three elements, add at 1 moves table[4] to table[5], then
            // table[3] to table[4].
            for (int i = oldSize - 1; i >= index; i--) {
                newTable[i + delta + newStartIndex] = table[i + startIndex];
            }
            startIndex = newStartIndex;
            table = newTable;
        }
        this.startIndex = startIndex;
        this.threshold = threshold;
        // Restores size as an end index in table.
        size = newSize + startIndex;
        modificationCount++;
    }
}
