/*
 * Represents a list that never holds an element: it reports itself ordered, refuses every indexed
 * insert, replace and removal with an unsupported-operation exception, and answers lookups by
 * index with an out-of-bounds exception. Iteration and the lock come from one empty list iterator
 * made per instance, and equality accepts any _IList that the shared collection helper judges
 * equal with its flag set to true.
 */
package nut.java.portable.lib.common.util.collection.core;

import java.util.List;

import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerInteger;
import nut.java.portable.lib.common.lite.lite.exception.NutUnsupportedOperationException;
import nut.java.portable.lib.common.lite.outer.reflect._L_HandlerClazz;
import nut.java.portable.lib.common.lite.outer.util.collection._L_HandlerCollection;
import nut.java.portable.lib.common.lite.util.collection._L_ICollection;
import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.lib.common.util.iterator.EmptyListIterator;
import nut.java.portable.lib.common.util.iterator._IListIterator;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.reflect.common.API;

@API
public class EmptyList<T> extends EmptyCollection<T> implements _IList<T>
{
    /**
     * The lock belongs to the iterator field, so the list and the iterator it returns share one
     * lock; the field is set during construction, before any call can reach here.
     */
    @Override public NutLock getLock() { return iterator.getLock(); }
    
    private final _IListIterator<T> iterator= new EmptyListIterator<>();
    
    @Override
    public boolean isOrdered()
    {
        return true;
    }

    @Override public boolean add(int index,T o){throw _HandlerException.newInstance(NutUnsupportedOperationException::new);}

    @Override public boolean addAll(int index,_L_ICollection<T> c){throw _HandlerException.newInstance(NutUnsupportedOperationException::new);}

    @Override public T replace(int index,T o){throw _HandlerException.newInstance(NutUnsupportedOperationException::new);}
    
    @Override public T remove(int index){throw _HandlerException.newInstance(NutUnsupportedOperationException::new);}

    @Override public _IListIterator<T> listIterator(){return iterator;}

    @Override public _IList<T> subList(int fromIndex,int toIndex){return new SubList<>(this,fromIndex,toIndex);}

    @Override
    public T find(int index)
    {
        // No index is valid here, so every call throws, passing the index and size() into the
        // exception.
        throw _HandlerInteger.newIndexOutOfBoundsException(index,true,size());
    }

    @Override public List<T> apiList(){return APIList.of(this);}
    
    @Override public boolean equals(Object o){return this==o||Optional.ofNullable(o).filterInstanceCast(_L_HandlerClazz.ofGeneric(_IList.class)).filter(other->_L_HandlerCollection.equals(this,other,true)).isPresent();}
    
    @Override public int hashCode(){return _L_HandlerCollection.hashCode(this);}
}
