/*
 * Presents the range fromIndex (inclusive) to toIndex (exclusive) of a backing _IList as a list of
 * its own. Every view index is shifted by fromIndex and the read or write is forwarded to the
 * backing list. Both bounds live in atomic integers. Insertions and removals made through the
 * view, a nested sub-view or its ListIterator move toIndex, so size() stays toIndex - fromIndex;
 * fromIndex is never written after construction. Lock and state come straight from the backing
 * list, so the view is mutable exactly when the backing list is. Changes made directly on the
 * backing list leave both bounds untouched.
 */
package nut.java.portable.lib.common.util.collection.core;

import java.util.List;

import nut.java.portable.lib.common.core.State;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.exception.NutIllegalArgumentException;
import nut.java.portable.lib.common.lite.lite.exception.NutIllegalStateException;
import nut.java.portable.lib.common.lite.lite.exception.NutNoSuchElementException;
import nut.java.portable.lib.common.lite.outer.reflect._L_HandlerClazz;
import nut.java.portable.lib.common.lite.outer.util.collection._L_HandlerCollection;
import nut.java.portable.lib.common.lite.util.collection._L_ICollection;
import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.lib.common.util.atomic.NutAtomicInteger;
import nut.java.portable.lib.common.util.iterator._IIterator;
import nut.java.portable.lib.common.util.iterator._IListIterator;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.lib.common.util.spliterator.SizedSpliterator;
import nut.java.portable.lib.common.util.spliterator._ISpliterator;
import nut.java.portable.reflect.common.API;

@API
public class SubList<T, A extends _IList<T>> extends _Object
        implements _IList<T> {
    /**
     * Absolute start position in the backing list; only read after the constructor normalises it.
     */
    private final NutAtomicInteger fromIndex;
    /**
     * Absolute exclusive end in the backing list, shared with this view's iterators, which raise
     * or lower it as they insert or remove.
     */
    private final NutAtomicInteger toIndex;
    /**
     * When a sub-view is built from this view, this field holds the outer SubList, so the
     * sub-view's index-based edits pass through the outer view's bound bookkeeping as well.
     */
    protected final A internalList;

    @Override
    public NutLock getLock() {
        return internalList.getLock();
    }

    @Override
    public State getState() {
        return internalList.getState();
    }

    /**
     * No state of its own: setting it here changes the backing list's state for every holder of
     * that list.
     */
    @Override
    public void setState(State state) {
        internalList.setState(state);
    }

    /**
     * Walks the view by driving a list iterator of the backing list opened at fromIndex, and stops
     * at the view's live toIndex rather than at the backing list's end.
     */
    public static class ListIterator<T, A extends _IList<T>> extends _Object
            implements _IListIterator<T> {
        private final SubList<T, A> internalSubList;
        private final _IListIterator<T> internalListIterator;
        /**
         * Absolute backing index just before the cursor; for a view with bounds 2 and 5 it starts
         * at 1, after two next() calls it is 3, and nextIndex() reports 3 + 1 - 2 = 2.
         */
        private int runningIndex;

        @Override
        public NutLock getLock() {
            return internalListIterator.getLock();
        }

        public ListIterator(SubList<T, A> internalSubList) {
            this.internalSubList = internalSubList;
            runningIndex = internalSubList.fromIndex() - 1;
            internalListIterator = internalSubList.internalList.listIterator(runningIndex + 1);
        }

        @Override
        public T next() {
            // Stopping at toIndex keeps the walk inside the window: with toIndex 5, the call after
            // returning backing index 4 throws.
            if (runningIndex + 1 == toIndex())
                throw _HandlerException.newInstance(NutNoSuchElementException::new);
            runningIndex++;
            return internalListIterator.next();
        }

        @Override
        public boolean hasNext() {
            return runningIndex + 1 != toIndex();
        }

        @Override
        public void remove() {
            if (internalSubList.getState().throwIfImmutable().isMutable()) {
                // A runningIndex below fromIndex means the cursor sits at the view's start, with
                // nothing before it to remove.
                if (runningIndex < fromIndex())
                    throw _HandlerException.newOptionInstance(NutIllegalStateException::new, "iterator");
                internalListIterator.remove();
                // The backing list shrank by one inside the window, so the end bound moves down;
                // the cursor position is then resynchronised from the backing iterator's nextIndex
                // instead of being adjusted by hand.
                internalSubList.toIndex.decrementAndGet();
                runningIndex = internalListIterator.nextIndex() - 1;
            }
        }

        @Override
        public void replace(T t) {
            if (internalSubList.getState().throwIfImmutable().isMutable()) internalListIterator.replace(t);
        }

        @Override
        public void add(T t) {
            if (internalSubList.getState().throwIfImmutable().isMutable()) {
                // Comparing backing sizes before and after shows whether an element was really
                // inserted, and only then does the view's end grow.
                final int size = internalSubList.internalList.size();
                internalListIterator.add(t);
                if (size != internalSubList.internalList.size())
                    internalSubList.toIndex.incrementAndGet();
                runningIndex++;
            }
        }

        @Override
        public T prev() {
            // Same test as hasPrev: nothing lies before the cursor once runningIndex has dropped
            // below fromIndex.
            if (runningIndex < fromIndex()) throw _HandlerException.newInstance(NutNoSuchElementException::new);
            runningIndex--;
            return internalListIterator.prev();
        }

        @Override
        public int nextIndex() {
            // Both cursor indexes are turned back into view-relative form by subtracting
            // fromIndex.
            return runningIndex + 1 - fromIndex();
        }

        @Override
        public int prevIndex() {
            return runningIndex - fromIndex();
        }

        @Override
        public boolean hasPrev() {
            return runningIndex >= fromIndex();
        }

        /**
         * Both accessors read the owning view's live bounds on every call, so bound changes made
         * through the view while iterating are seen.
         */
        protected int fromIndex() {
            return internalSubList.fromIndex.get();
        }

        protected int toIndex() {
            return internalSubList.toIndex.get();
        }
    }

    /**
     * Both bounds are normalised by the backing list's computeIndex; on a reversed range the
     * exception reports the arguments as given, not the normalised values.
     */
    public SubList(A internalList, int fromIndex, int toIndex) {
        this.internalList = internalList;
        this.fromIndex = new NutAtomicInteger(internalList.computeIndex(fromIndex, false));
        this.toIndex = new NutAtomicInteger(internalList.computeIndex(toIndex, false));
        if (this.fromIndex.get() > this.toIndex.get())
            throw _HandlerException.newOptionInstance(NutIllegalArgumentException::new,
                    "index", fromIndex, toIndex);
    }

    @Override
    public int size() {
        return toIndex() - fromIndex();
    }

    @Override
    public void clear() {
        // Arguments evaluate left to right: the old toIndex is read and the bound collapsed to
        // fromIndex before removeRange runs, so bounds 2 and 5 remove backing range 2 to 5 and
        // leave size 0.
        if (getState().throwIfImmutable().isMutable())
            internalList.removeRange(fromIndex.get(), toIndex.getAndSet(fromIndex.get()));
    }

    @Override
    public boolean isOrdered() {
        return internalList.isOrdered();
    }

    @Override
    public boolean remove(T o) {
        // Removes only the first element equal to o by _HandlerObject.equals, through the view's
        // own iterator so the end bound is lowered with it; returns false when nothing matches.
        final _IIterator<T> iterator = iterator();
        if (getState().throwIfImmutable().isMutable())
            while (iterator.hasNext()) {
                if (_HandlerObject.equals(iterator.next(), o)) {
                    iterator.remove();
                    return true;
                }
            }
        return false;
    }

    @Override
    public boolean add(int index, T o) {
        if (getState().throwIfImmutable().isMutable()) {
            boolean changed;
            // The view index is normalised with sizeExclusive false, then shifted by fromIndex:
            // with fromIndex 3, index 1 inserts at backing index 4. toIndex grows only when the
            // backing add reports a change.
            if (changed = internalList.add(fromIndex() + computeIndex(index, false), o)) toIndex.incrementAndGet();
            return changed;
        }
        return false;
    }

    @Override
    public boolean addAll(int index, _L_ICollection<T> c) {
        if (getState().throwIfImmutable().isMutable()) {
            final int size = internalList.size();
            final boolean changed = internalList.addAll(fromIndex() + computeIndex(index, false), c);
            // The end bound grows by the backing list's actual size change rather than by the
            // returned boolean, so it stays right however many of c's elements were accepted.
            toIndex.addAndGet(internalList.size() - size);
            return changed;
        }
        return false;
    }

    @Override
    public T replace(int index, T o) {
        // Element access normalises with sizeExclusive true, as remove and find do, where the
        // insert methods pass false.
        return getState().throwIfImmutable().isMutable()
                ? internalList.replace(fromIndex() + computeIndex(index, true), o) : null;
    }

    @Override
    public T remove(int index) {
        if (getState().throwIfImmutable().isMutable()) {
            final T removed = internalList.remove(fromIndex() + computeIndex(index, true));
            // Lowered unconditionally once the backing remove has returned.
            toIndex.decrementAndGet();
            return removed;
        }
        return null;
    }

    @Override
    public _IListIterator<T> listIterator() {
        return new ListIterator<>(this);
    }

    @Override
    public _IList<T> subList(int fromIndex, int toIndex) {
        // The nested view's backing list is this view, so its index-based add and remove run
        // through this view's methods and move both views' end bounds.
        return new SubList<>(this, fromIndex, toIndex);
    }

    @Override
    public T find(int index) {
        return internalList.find(fromIndex() + computeIndex(index, true));
    }

    @Override
    public _ISpliterator<T> spliterator() {
        // Sized with the size at the moment of the call and flagged ORDERED.
        return new SizedSpliterator<>(iterator(), size(), _ISpliterator.ORDERED);
    }

    @Override
    public String toString() {
        return _L_HandlerCollection.toString(this);
    }

    @Override
    public boolean equals(Object o) {
        // Matches any _IList whose elements _L_HandlerCollection.equals accepts against this
        // view's, in view order.
        return this == o || Optional.ofNullable(o).filterInstanceCast(_L_HandlerClazz.ofGeneric(_IList.class))
                .filter(other -> _L_HandlerCollection.equals(this, other, true)).isPresent();
    }

    @Override
    public int hashCode() {
        return _L_HandlerCollection.hashCode(this);
    }

    @Override
    public List<T> apiList() {
        return APIList.of(this);
    }

    protected int fromIndex() {
        return fromIndex.get();
    }

    protected int toIndex() {
        return toIndex.get();
    }
}
