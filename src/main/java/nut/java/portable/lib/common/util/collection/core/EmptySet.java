/*
 * Represents a set with no elements: lookups yield null, it reports itself unordered, and it hands
 * out a single empty iterator whose lock also serves as the set's lock. Equality accepts any _ISet
 * the shared helper judges equal with its flag set to false.
 */
package nut.java.portable.lib.common.util.collection.core;

import java.util.Set;

import nut.java.portable.lib.common.lite.outer.reflect._L_HandlerClazz;
import nut.java.portable.lib.common.lite.outer.util.collection._L_HandlerCollection;
import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.lib.common.util.iterator.EmptyListIterator;
import nut.java.portable.lib.common.util.iterator._IIterator;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.reflect.common.API;

@API
public class EmptySet<T> extends EmptyCollection<T> implements _ISet<T>
{
    @Override public NutLock getLock() { return iterator.getLock();}

    private final _IIterator<T> iterator;
    
    public EmptySet(){iterator=new EmptyListIterator<>();}

    @Override public _IIterator<T> iterator(){return iterator;}

    @Override public boolean isOrdered(){return false;}

    /**
     * Null for every argument, since no stored element can match.
     */
    @Override public T find(T o){return null;}

    @Override public Set<T> api(){return APISet.of(this);}
    
    @Override public boolean equals(Object o){return this==o||Optional.ofNullable(o).filterInstanceCast(_L_HandlerClazz.ofGeneric(_ISet.class)).filter(other->_L_HandlerCollection.equals(this,other,false)).isPresent();}
    
    @Override public int hashCode(){return _L_HandlerCollection.hashCode(this);}
}
