/*
 * One-element set: find and contains compare the stored element with _HandlerObject.equals,
 * iteration yields it once, and equality is tested against any _ISet with the flag false, unlike
 * the list classes.
 */
package nut.java.portable.lib.common.util.collection.core;

import java.util.Set;

import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.exception.NutNoSuchElementException;
import nut.java.portable.lib.common.lite.outer.reflect._L_HandlerClazz;
import nut.java.portable.lib.common.lite.outer.util.collection._L_HandlerCollection;
import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.lib.common.util.iterator._IIterator;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.reflect.common.API;

@API
public class SingletonSet<T> extends SingletonCollection<T> implements _ISet<T> {

    /**
     * Constructs a singleton set with given element
     *
     * @param element -- element contained
     */
    public SingletonSet(T element) {
        super(element);
    }

    @Override
    public boolean isOrdered() {
        return false;
    }

    @Override
    public T find(T o) {
        // When the stored element is null, a match and a miss both return null; contains tells
        // them apart.
        if(_HandlerObject.equals(element, o))
            return element;
        else return null;
    }

    @Override
    public boolean contains(T o) {
        return _HandlerObject.equals(element, o);
    }

    @Override
    public _IIterator<T> iterator() {
        // One-pass iterator with its own lock and no remove: index goes from 0 to 1, and a second
        // next throws NutNoSuchElementException.
        return new _IIterator<T>() {

            @Override
            public NutLock getLock() {
                return lock;
            }

            private int index = 0;

            private final NutLock lock = new NutLock();

            @Override
            public T next() {
                if(index == SingletonSet.this.size())
                    throw _HandlerException.newInstance(NutNoSuchElementException::new);
                index++;
                return SingletonSet.this.element;
            }

            @Override
            public boolean hasNext() {
                return index < SingletonSet.this.size();
            }

        };
    }

    @Override
    public Set<T> api() {
        return APISet.of(this);
    }

    @Override
    public boolean equals(Object o) {
        // The false flag here differs from the true that the list classes pass.
        return this == o || Optional.ofNullable(o).filterInstanceCast(_L_HandlerClazz.ofGeneric(_ISet.class)).filter(other -> _L_HandlerCollection.equals(this, other, false)).isPresent();
    }

    @Override
    public int hashCode() {
        return _L_HandlerCollection.hashCode(this);
    }

}
