/*
 * Base for empty, read-only collections. The state is always IMMUTABLE, and setState, clear, add
 * and remove all throw an unsupported-operation exception through the exception handler. size is
 * 0, contains is false, and spliterator() returns one shared empty spliterator.
 */
package nut.java.portable.lib.common.util.collection.core;

import java.util.Collection;

import nut.java.portable.lib.common.core.State;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.lite.lite.exception.NutUnsupportedOperationException;
import nut.java.portable.lib.common.util.spliterator.EmptySpliterator;
import nut.java.portable.lib.common.util.spliterator._ISpliterator;
import nut.java.portable.reflect.common.API;

@API
public abstract class EmptyCollection<T> extends _Object implements _ICollection<T> {

    @Override
    public State getState() {
        // Reported for every call, so code that checks mutability first sees this collection as
        // fixed.
        return State.IMMUTABLE;
    }

    @Override
    public void setState(State state) {
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }

    //================================================================================================================
    // Fields

    private final _ISpliterator<T> spliterator = new EmptySpliterator<>();

    //================================================================================================================
    // Overrides

    @Override
    public int size() {
        // The collection holds no elements, so its size is 0.
        return 0;
    }

    @Override
    public void clear() {
        // Throws even though there is nothing to clear.
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }

    @Override
    public boolean contains(T o) {
        // False for every argument, including null.
        return false;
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
        // The view wraps this object, so its size and contents are those of this empty collection.
        return APICollection.of(this);
    }

    @Override
    public _ISpliterator<T> spliterator() {
        // The same instance is returned on every call rather than a new one.
        return spliterator;
    }

}
