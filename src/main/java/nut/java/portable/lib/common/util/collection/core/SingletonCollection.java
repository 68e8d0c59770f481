/*
 * Base for one-element collections: the element sits in a protected field, size is fixed at 1, and
 * add, remove and clear throw NutUnsupportedOperationException, so subclasses can only swap the
 * element. Each instance owns its lock and starts MUTABLE, and subclasses check that state before
 * the swap.
 */
package nut.java.portable.lib.common.util.collection.core;

import java.util.Collection;

import nut.java.portable.lib.common.core.State;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.lite.lite.exception.NutUnsupportedOperationException;
import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.lib.common.util.spliterator.SingletonSpliterator;
import nut.java.portable.lib.common.util.spliterator._ISpliterator;
import nut.java.portable.reflect.common.API;

@API
public abstract class SingletonCollection<T> extends _Object implements _ICollection<T> {

    /**
     * Element contained
     */
    protected T element;

    private State state;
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
        this.state = state;
    }

    /**
     * Constructs a singleton collection with given element
     *
     * @param element -- element contained
     */
    public SingletonCollection(T element) {
        this.element = element;
        lock = new NutLock();
        state = State.MUTABLE;
    }

    /**
     * @return 1
     */
    @Override
    public int size() {
        // Fixed at 1 whatever the element is, null included.
        return 1;
    }

    @Override
    public void clear() {
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }

    @Override
    public boolean add(T o) {
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }

    @Override
    public boolean remove(T o) {
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }

    @Override
    public Collection<T> api() {
        return APICollection.of(this);
    }

    @Override
    public _ISpliterator<T> spliterator() {
        // The spliterator receives the element reference held at this moment, so a later replace
        // does not reach it.
        return new SingletonSpliterator<>(this.element);
    }

}
