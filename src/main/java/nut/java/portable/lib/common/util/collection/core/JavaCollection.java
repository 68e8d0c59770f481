/*
 * Adapts a java.util.Collection, supplied by subclasses through unbox(), to the _ICollection
 * interface. Read calls delegate straight to it, while every mutating call, including removal
 * through the returned iterator, first runs the State's immutability check and delegates only when
 * the state reports mutable, otherwise returning false or doing nothing. Bulk calls hand the
 * wrapped collection the Java view of the other collection from its api().
 */
package nut.java.portable.lib.common.util.collection.core;

import java.util.Collection;
import java.util.Iterator;
import java.util.Spliterator;
import java.util.function.Consumer;

import nut.java.portable.lib.common.core.State;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.function.PredicateBuilder;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.function.core._IConsumer;
import nut.java.portable.lib.common.lite.lite.function.core._IPredicate;
import nut.java.portable.lib.common.lite.outer.reflect._L_HandlerClazz;
import nut.java.portable.lib.common.lite.outer.util.collection._L_HandlerCollection;
import nut.java.portable.lib.common.lite.util.collection._L_ICollection;
import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.lib.common.util.iterator.JavaIterator;
import nut.java.portable.lib.common.util.iterator._IIterator;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.lib.common.util.spliterator.JavaSpliterator;
import nut.java.portable.lib.common.util.spliterator._ISpliterator;
import nut.java.portable.reflect.common.API;

@API
public abstract class JavaCollection<T,A extends Collection<T>> extends _Object implements _ICollection<T>
{
    @Override public NutLock getLock(){return lock;}
    @Override public State getState(){return state;}
    @Override public void setState(State state){this.state=_HandlerObject.requireNonNull(state);}

    /**
     * State and lock belong to this wrapper, not to the wrapped collection, so changes made to the
     * wrapped collection directly, or through another wrapper, bypass this state.
     */
    private State state=State.MUTABLE;
    private final NutLock lock=new NutLock();
    
    /**
     * Each call makes a new wrapper around the given collection itself, which unbox() returns on
     * every call, so changes pass through to it.
     */
    public static <T>_ICollection<T> of(Collection<T> collection)
    {
        return new JavaCollection<T,Collection<T>>() { @Override protected Collection<T> unbox(){return collection;} };
    }

    @Override public int size(){return unbox().size();}

    @Override
    public void clear()
    {
        if(getState().throwIfImmutable().isMutable()) unbox().clear();
    }

    /**
     * Ordering is read from the wrapped collection's spliterator: for example, a java.util list's
     * spliterator reports ORDERED, a java.util.HashSet's does not.
     */
    @Override public boolean isOrdered(){return unbox().spliterator().hasCharacteristics(Spliterator.ORDERED);}
    /**
     * Delegates to the predicate-based find with an equality predicate built from o.
     */
    @Override public T find(T o){return find(PredicateBuilder.equalTo(o));}
    @Override public boolean contains(T o){return unbox().contains(o);}

    @Override
    public boolean add(T o)
    {
        if(getState().throwIfImmutable().isMutable()) return unbox().add(o);
        else return false;
    }
    @Override
    public boolean addAll(_L_ICollection<T> c)
    {
        if(getState().throwIfImmutable().isMutable()) return unbox().addAll(c.api());
        else return false;
    }
    @Override
    public boolean retainAll(_L_ICollection<T> c)
    {
        if(getState().throwIfImmutable().isMutable()) return unbox().retainAll(c.api());
        else return false;
    }
    @Override
    public boolean containsAll(_L_ICollection<T> c){return unbox().containsAll(c.api());}
    @Override
    public boolean removeAll(_L_ICollection<T> c)
    {
        if(getState().throwIfImmutable().isMutable()) return unbox().removeAll(c.api());
        else return false;
    }

    @Override
    public boolean removeIf(_IPredicate<T> predicate)
    {
        if(getState().throwIfImmutable().isMutable()) return unbox().removeIf(predicate);
        else return false;
    }

    @Override public boolean isEmpty(){return unbox().isEmpty();}
    @Override public boolean nonEmpty(){return !unbox().isEmpty();}

    @Override public Object[] toArray(){return unbox().toArray();}
    @Override public T[] toArray(T[] a){return unbox().toArray(a);}

    @Override public void forEach(Consumer<? super T> action){unbox().forEach(action);}
    @Override public void forEachNut(_IConsumer<T> action){unbox().forEach(_HandlerObject.requireNonNull(action)::perform);}
    
    @Override public Collection<T> api(){return unbox();}

    @Override
    public boolean remove(T o)
    {
        if(getState().throwIfImmutable().isMutable()) return unbox().remove(o);
        else return false;
    }

    @Override
    public _IIterator<T> iterator()
    {
        // The Java iterator is fetched once here, so each _IIterator returned wraps its own
        // traversal.
        Iterator<T> internalIterator=unbox().iterator();
        return new JavaIterator<T,Iterator<T>>()
        {
            @Override
            public void remove()
            {
                // Removal through the iterator is gated by this collection's state, not the
                // iterator's own.
                if(JavaCollection.this.getState().throwIfImmutable().isMutable()) super.remove();
            }

            @Override protected Iterator<T> unbox(){return internalIterator;}
        };
    }

    @Override public _ISpliterator<T> spliterator(){return JavaSpliterator.of(unbox().spliterator());}
    
    /**
     * Any _ICollection can compare equal, using the helper's two-argument form rather than the
     * ordered or unordered flag used by the list and set classes.
     */
    @Override public boolean equals(Object o){return this==o||Optional.ofNullable(o).filterInstanceCast(_L_HandlerClazz.ofGeneric(_ICollection.class)).filter(other->_L_HandlerCollection.equals(this,other)).isPresent();}
    @Override public int hashCode(){return _L_HandlerCollection.hashCode(this);}
    
    @Override public String toString(){return _L_HandlerCollection.toString(this);}

    protected abstract A unbox();
}
