/*
 * One-element list: index checks go through computeIndex with sizeExclusive true, replace swaps
 * the stored element when the state is mutable, and every other structural change throws
 * NutUnsupportedOperationException. The list iterator walks positions 0 and 1 over the same
 * element and writes back through replace; equality compares in order against any _IList.
 */
package nut.java.portable.lib.common.util.collection.core;

import java.util.List;

import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.exception.NutIllegalStateException;
import nut.java.portable.lib.common.lite.lite.exception.NutNoSuchElementException;
import nut.java.portable.lib.common.lite.lite.exception.NutUnsupportedOperationException;
import nut.java.portable.lib.common.lite.outer.reflect._L_HandlerClazz;
import nut.java.portable.lib.common.lite.outer.util.collection._L_HandlerCollection;
import nut.java.portable.lib.common.lite.util.collection._L_ICollection;
import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.lib.common.util.iterator._IListIterator;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.reflect.common.API;

@API
public class SingletonList<T> extends SingletonCollection<T> implements _IList<T> {

    /**
     * Constructs a singleton list with given element
     *
     * @param element -- element contained
     */
    public SingletonList(T element) {
        super(element);
    }

    @Override
    public boolean isOrdered() {
        return true;
    }

    @Override
    public boolean add(int index, T o) {
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }

    @Override
    public boolean addAll(int index, _L_ICollection<T> c) {
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }

    @Override
    public T replace(int index, T o) {
        if(this.getState().throwIfImmutable().isMutable()) {
            // Called only for its index check; the result is unused because there is one slot.
            computeIndex(index, true);
            Object oldElement = element;
            element = o;
            return _HandlerObject.cast(oldElement);
        }
        else return null;
    }

    @Override
    public T remove(int index) {
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }

    @Override
    public _IList<T> subList(int fromIndex, int toIndex) {
        return new SubList<>(this, fromIndex, toIndex);
    }

    @Override
    public T find(int index) {
        // Same check as replace, then the single element is returned for whatever index passes it.
        computeIndex(index, true);
        return element;
    }

    @Override
    public List<T> apiList() {
        return APIList.of(this);
    }

    @Override
    public _IListIterator<T> listIterator() {
        // This iterator owns a new lock instead of the list's and keeps no modification count;
        // index is 0 before the element and 1 after it.
        return new _IListIterator<T>() {

            @Override
            public NutLock getLock() {
                return lock;
            }

            private int index = 0;

            private int lastIndex = -1;

            private final NutLock lock = new NutLock();

            @Override
            public void replace(T element) {
                if(SingletonList.this.getState().throwIfImmutable().isMutable()) {
                    if(lastIndex == -1)
                        throw _HandlerException.newOptionInstance(NutIllegalStateException::new, "iterator");
                    // lastIndex is 0 after either next or prev and is never cleared, so replace
                    // may repeat; the state is checked here and again inside
                    // SingletonList.replace.
                    SingletonList.this.replace(lastIndex, element);
                }
            }

            @Override
            public void add(T element) {
                throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
            }

            @Override
            public T prev() {
                if(index == 0)
                    throw _HandlerException.newInstance(NutNoSuchElementException::new);
                // Example: after one next, index is 1; prev sets index and lastIndex to 0 and
                // returns the element again.
                lastIndex = --index;
                return SingletonList.this.element;
            }

            @Override
            public T next() {
                // size() is always 1, so a second next in a row throws NutNoSuchElementException.
                if(index == SingletonList.this.size())
                    throw _HandlerException.newInstance(NutNoSuchElementException::new);
                lastIndex = index++;
                return SingletonList.this.element;
            }

            @Override
            public int nextIndex() {
                return index;
            }

            @Override
            public int prevIndex() {
                return index - 1;
            }

            @Override
            public boolean hasPrev() {
                return index > 0;
            }

            @Override
            public boolean hasNext() {
                return index < SingletonList.this.size();
            }

        };
    }

    @Override
    public boolean equals(Object o) {
        // Equal to any _IList with equal elements; the true flag matches the one LinkedList
        // passes.
        return this == o || Optional.ofNullable(o).filterInstanceCast(_L_HandlerClazz.ofGeneric(_IList.class)).filter(other -> _L_HandlerCollection.equals(this, other, true)).isPresent();
    }

    @Override
    public int hashCode() {
        return _L_HandlerCollection.hashCode(this);
    }

}
