/*
 * Stores elements in a hash table of singly linked chains, using caller-supplied equality and hash
 * functions, or plain or identity defaults from the factories. Every add, remove and clear first
 * asks the State whether the set is mutable, and a non-mutable set leaves them as no-ops returning
 * false. An add that pushes size to threshold times loadFactor doubles the table and rehashes
 * every node. Each successful change bumps modificationCount, which iterators compare on every
 * next() to fail fast once the set is changed behind them.
 */
package nut.java.portable.lib.common.util.collection.core;

import java.util.Set;

import nut.java.portable.lib.common.core.State;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.exception.NutConcurrentModificationException;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerInteger;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.exception.NutIllegalStateException;
import nut.java.portable.lib.common.lite.lite.exception.NutNoSuchElementException;
import nut.java.portable.lib.common.lite.lite.function.bi._IBiPredicate;
import nut.java.portable.lib.common.lite.lite.function.core._IToIntFunction;
import nut.java.portable.lib.common.lite.outer.handler._L_HandlerObject;
import nut.java.portable.lib.common.lite.outer.reflect._L_HandlerClazz;
import nut.java.portable.lib.common.lite.outer.util.collection._L_HandlerCollection;
import nut.java.portable.lib.common.lite.util.collection._L_ICollection;
import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.lib.common.util.iterator._IIterator;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.lib.common.util.spliterator.SizedSpliterator;
import nut.java.portable.lib.common.util.spliterator._ISpliterator;
import nut.java.portable.reflect.common.API;

@API
public class HashSet<T> extends _Object implements _ISet<T>
{
    /**
     * Chain heads as Node objects in an untyped array; its length always equals threshold.
     */
    private Object[] table;
    private int size;
    private int threshold;
    /**
     * Bumped by every successful add, remove and clear, so iterators can detect changes made
     * behind them.
     */
    private int modificationCount;
    private State state;
    private final float loadFactor;
    private final NutLock lock;
    private final _IBiPredicate<T,T> equalPredicate;
    private final _IToIntFunction<T> hashCodeFunction;

    @Override public State getState(){return state;}
    @Override public NutLock getLock(){return lock;}

    @Override public void setState(State state){this.state=_HandlerObject.requireNonNull(state);}

    public static class Node<A> extends _Object
    {
        public Node<A> next;
        public final A element;
        public Node(A element,Node<A> next)
        {
            this.element=element;
            this.next=next;
        }
    }

    protected static class Iterator<A> extends _Object implements _IIterator<A>
    {
        /**
         * index counts elements already returned and lastIndex is -1 until next() succeeds or
         * right after remove(); tableIndex is the slot of the chain being walked, starting at -1
         * so the first scan begins at slot 0.
         */
        private int tableIndex,index=0,lastIndex=-1,modificationCount;
        private Node<A> search;
        private final HashSet<A> internalHashSet;

        @Override public NutLock getLock(){return internalHashSet.getLock();}

        public Iterator(HashSet<A> internalHashSet)
        {
            tableIndex=-1;
            modificationCount=internalHashSet.modificationCount;
            this.internalHashSet=_HandlerObject.requireNonNull(internalHashSet);
        }

        @Override public A next()
        {
            internalHashSet.throwIfModified(modificationCount);

            if(index==internalHashSet.size) throw _HandlerException.newInstance(NutNoSuchElementException::new);

            lastIndex=index++;
            // Stay on the current chain while it has more nodes; only when it ends does the scan
            // move on to later slots.
            if(search!=null&&search.next!=null) return(search=search.next).element;

            for(int i=tableIndex+1;i<internalHashSet.threshold;i++) if(internalHashSet.table[i]!=null)
            {
                tableIndex=i;
                return(search=_HandlerObject.cast(internalHashSet.table[i])).element;
            }

            throw _HandlerException.newInstance(NutIllegalStateException::new);
        }
        @Override
        public boolean hasNext(){return index<internalHashSet.size;}
        @Override
        public void remove()
        {
            if(!internalHashSet.getState().throwIfImmutable().isMutable()) return;

            if(lastIndex==-1) throw _HandlerException.newOptionInstance(NutIllegalStateException::new,"iterator");

            // The removed node keeps its next link, so the following next() still walks on from it
            // along the rest of its chain.
            internalHashSet.remove(search.element);

            // Resync with the count the removal just bumped, so this iterator's own removal does
            // not trip the fail-fast check, and step index back so it still compares against the
            // smaller size.
            modificationCount=internalHashSet.modificationCount;
            index--;
            lastIndex=-1;
        }
    }

    public HashSet(int threshold,float loadFactor,_IBiPredicate<T,T> equalPredicate,_IToIntFunction<T> hashCodeFunction)
    {
        // A zero threshold or load factor picks the shared default; the equality and hash
        // functions are stored as given.
        this.threshold=threshold==0?_L_HandlerCollection.DEFAULT_THRESHOLD:threshold;
        this.loadFactor=loadFactor==0.0F?_L_HandlerCollection.DEFAULT_LOAD_FACTOR:loadFactor;
        table=new Object[this.threshold];
        lock=new NutLock();
        this.equalPredicate=equalPredicate;
        this.hashCodeFunction=hashCodeFunction;
        modificationCount=0;
        state=State.MUTABLE;
    }
    public HashSet(_IBiPredicate<T,T> equalPredicate,_IToIntFunction<T> hashCodeFunction){this(0,0.0F,equalPredicate,hashCodeFunction);}
    public HashSet(int threshold,float loadFactor){this(threshold,loadFactor,_L_HandlerObject::equals,_L_HandlerObject::hashCode);}
    public HashSet(int threshold){this(threshold,0.0F);}
    public HashSet(){this(0);}

    @SafeVarargs
    public static<T> HashSet<T> of(T... elements){return _L_HandlerCollection.createThreshold(HashSet::new,elements);}
    public static<T> HashSet<T> from(_L_ICollection<T> elements){return _L_HandlerCollection.createThreshold(HashSet::new,elements);}

    public static<T> HashSet<T> ofIdentity(){return ofIdentity(0);}
    public static<T> HashSet<T> ofIdentity(int threshold){return ofIdentity(threshold,0.0F);}
    public static<T> HashSet<T> ofIdentity(int threshold,float loadFactor){return new HashSet<>(threshold,loadFactor,_L_HandlerObject::identityEquals,_L_HandlerObject::identityHashCode);}
    @SafeVarargs
    public static<T> HashSet<T> ofIdentity(T... elements){return _L_HandlerCollection.createThreshold(HashSet::ofIdentity,elements);}
    public static<T> HashSet<T> fromIdentity(_L_ICollection<T> elements){return _L_HandlerCollection.createThreshold(HashSet::ofIdentity,elements);}

    @Override public boolean isOrdered(){return false;}

    @Override public T find(T o){Node<T> node;return((node=findNode(o))==null)?null:node.element;}
    @Override public boolean contains(T o){return findNode(o)!=null;}

    @Override
    public boolean add(T o)
    {
        if(!getState().throwIfImmutable().isMutable()) return false;

        int hashIndex=hashIndex(o);
        Node<T> search=_HandlerObject.cast(table[hashIndex]);

        if(search==null) search=new Node<>(o,null);
        else
        {
            // Walk the whole chain first; an equal element aborts with false and leaves size and
            // modificationCount untouched, otherwise the new node is pushed in front of the old
            // head.
            Node<T> first=search;
            while(search!=null)
            {
                if(equalPredicate.test(search.element,o)) return false;
                search=search.next;
            }
            search=new Node<>(o,first);
        }

        table[hashIndex]=search;
        // Growth check after counting the new element: with threshold 16 and load factor 0.75, the
        // add that makes size 12 meets 12 >= 12.0 and doubles the table to 32 slots.
        if(exceedSize(++size)) rearrangeTable(threshold,threshold<<1);
        modificationCount++;
        return true;
    }

    @Override
    public boolean remove(T o)
    {
        if(!getState().throwIfImmutable().isMutable()) return false;

        int hashIndex=hashIndex(o);
        Node<T> prev=null,search=_HandlerObject.cast(table[hashIndex]);

        if(search==null) return false;

        while(search!=null)
        {
            if(equalPredicate.test(search.element,o))
            {
                // Unlinking a head node repoints the slot itself, while a later node is skipped
                // over by its predecessor; the table never shrinks on removal.
                if(prev==null) table[hashIndex]=search.next;
                else prev.next=search.next;
                size--;
                modificationCount++;
                return true;
            }
            prev=search;
            search=search.next;
        }
        return false;
    }

    @Override public int size(){return size;}

    @Override
    public void clear()
    {
        if(!getState().throwIfImmutable().isMutable()) return;

        size=0;
        modificationCount++;
        // A fresh table at the current, possibly grown, threshold drops all chains at once.
        table=new Object[threshold];
    }

    @Override public _IIterator<T> iterator(){return new Iterator<>(this);}
    @Override public _ISpliterator<T> spliterator(){return new SizedSpliterator<>(iterator(),size,0);}

    @Override public String toString(){return _L_HandlerCollection.toString(this);}
    @Override public boolean equals(Object o){return this==o||Optional.ofNullable(o).filterInstanceCast(_L_HandlerClazz.ofGeneric(_ISet.class)).filter(other->_L_HandlerCollection.equals(this,other,false)).isPresent();}
    @Override public int hashCode(){return _L_HandlerCollection.hashCode(this);}
    @Override public Set<T> api(){return APISet.of(this);}

    /**
     * Subtraction binds tighter than &, so this masks with threshold-1; for example, hash -37
     * becomes 37 and 37&15 gives slot 5 when threshold is 16. The mask reaches every slot only
     * when threshold is a power of two.
     */
    protected int hashIndex(T o){return _HandlerInteger.abs(_L_HandlerCollection.collectionHash(o,hashCodeFunction))&threshold-1;}
    protected boolean exceedSize(int newSize){return newSize>=threshold*loadFactor;}
    /**
     * threshold is updated first because hashIndex reads it; each existing node is then relinked,
     * not copied, onto the head of its new slot's chain, so nodes from one old chain can end up in
     * reverse order.
     */
    protected void rearrangeTable(int oldThreshold,int newThreshold)
    {
        threshold=newThreshold;
        Object[] newTable=new Object[threshold];
        for(int i=0;i<oldThreshold;i++) if(table[i]!=null)
        {
            Node<T> tmpSearch,oldSearch=_HandlerObject.cast(table[i]);
            while(oldSearch!=null)
            {
                int index=hashIndex(oldSearch.element);
                Node<T> newSearch=_HandlerObject.cast(newTable[index]);
                tmpSearch=oldSearch.next;
                oldSearch.next=newSearch;
                newTable[index]=oldSearch;
                oldSearch=tmpSearch;
            }
        }
        table=newTable;
    }
    protected Node<T> findNode(T o)
    {
        Node<T> search=_HandlerObject.cast(table[hashIndex(o)]);
        while(search!=null)
        {
            if(equalPredicate.test(search.element,o)) return search;
            search=search.next;
        }
        return null;
    }

    /**
     * Fails fast when the given count, captured by an iterator, no longer matches this set's
     * count.
     */
    protected void throwIfModified(int modificationCount)
    {
        if(this.modificationCount!=modificationCount) throw _HandlerException.newInstance(NutConcurrentModificationException::new);
    }
}
