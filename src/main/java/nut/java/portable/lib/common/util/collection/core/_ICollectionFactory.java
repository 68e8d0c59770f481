/*
 * Declares how the library's collections are created and converted, with no logic of its own:
 * every member is abstract, so all behavior comes from an implementing class. The methods form
 * families that pair a source with a result. Some convert between java.util types and the
 * library's interfaces in both directions. Some take a collection, or two for composites, and
 * return the same interface type as unmodifiable, synchronized or composite forms. The rest build
 * concrete list, set, stack and dequeue types empty, with a capacity, from an array or from an
 * _L_ICollection.
 */
package nut.java.portable.lib.common.util.collection.core;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nut.java.portable.lib.common.core._IFactory;
import nut.java.portable.lib.common.lite.util.collection._L_ICollection;
import nut.java.portable.lib.common.lite.util.collection._L_ICollectionFactory;
import nut.java.portable.lib.common.util.entry.core._IEntry;
import nut.java.portable.reflect.common.API;

/**
 * Interface for collection factories. A collection factory is used to create new collections.
 */
@API
public interface _ICollectionFactory extends _IFactory, _L_ICollectionFactory {

    <T> ArrayListStack<T> newArrayListStack(int initialCapacity);

    <T> ArrayListDequeue<T> newArrayListDequeue(int initialCapacity);

    <T> ArrayList<T> newArrayList(int initialCapacity);

    <T> HashSet<T> newHashSet(int size);

    <T> HashSet<T> newHashSet(int size,float loadFactor);

    <T> LinkedHashSet<T> newLinkedHashSet(int size);

    <T> LinkedHashSet<T> newLinkedHashSet(int size,float loadFactor);

    /**
     * Converts a library _ICollection into a java.util.Collection so it can go to code that takes
     * standard collections; javaCollectionOf below goes the other way.
     */
    public <T> Collection<T> apiCollectionOf(_ICollection<T> collection);

    public <T> Set<T> apiSetOf(_ISet<T> collection);

    public <T> List<T> apiListOf(_IList<T> collection);

    /**
     * Converts a java.util.Collection into a library _ICollection; this method and its Set and
     * List siblings reverse apiCollectionOf, apiSetOf and apiListOf.
     */
    public <T> _ICollection<T> javaCollectionOf(java.util.Collection<T> collection);

    public <T> _ISet<T> javaSetOf(java.util.Set<T> collection);

    public <T> _IList<T> javaListOf(java.util.List<T> collection);

    /**
     * Differs from javaCollectionOf in its element type: the source holds Map.Entry<T,A> and the
     * result holds _IEntry<T,A>, with the same key and value type parameters.
     */
    public <T,A> _ICollection<_IEntry<T,A>> javaEntryCollectionOf(Collection<Map.Entry<T,A>> collection);

    /**
     * Each unmodifiable method, down to unmodifiableDistinctListOf, returns the same interface
     * type it was given, so the result fits wherever the input did.
     */
    public <T> _ICollection<T> unmodifiableCollectionOf(_ICollection<T> collection);

    public  <T> _ISet<T> unmodifiableSetOf(_ISet<T> collection);

    public  <T> _IOrderedSet<T> unmodifiableOrderedSetOf(_IOrderedSet<T> collection);

    public  <T> _IList<T> unmodifiableListOf(_IList<T> collection);

    public  <T> _IQueue<T> unmodifiableQueueOf(_IQueue<T> collection);

    public  <T> _IDequeue<T> unmodifiableDequeueOf(_IDequeue<T> collection);

    public  <T> _IStack<T> unmodifiableStackOf(_IStack<T> collection);

    public  <T> _IDistinctList<T> unmodifiableDistinctListOf(_IDistinctList<T> collection);


    /**
     * Each synchronized method keeps the same shape as the unmodifiable group: one collection in,
     * and a result of the same interface type out.
     */
    public <T> _ICollection<T> synchronizedCollectionOf(_ICollection<T> collection);

    public <T> _ISet<T> synchronizedSetOf(_ISet<T> collection);

    public <T> _IOrderedSet<T> synchronizedOrderedSetOf(_IOrderedSet<T> collection);

    public <T> _IList<T> synchronizedListOf(_IList<T> collection);

    public <T> _IQueue<T> synchronizedQueueOf(_IQueue<T> collection);

    public <T> _IDequeue<T> synchronizedDequeueOf(_IDequeue<T> collection);

    public <T> _IStack<T> synchronizedStackOf(_IStack<T> collection);

    public <T> _IDistinctList<T> synchronizedDistinctListOf(_IDistinctList<T> list);


    /*
    * 自行处理相交的部分!
    * */
    public <T> _ICollection<T> compositeCollectionOf(_ICollection<T> collection1, _ICollection<T> collection2);

    /**
     * As with compositeCollectionOf, both inputs share one interface type and the result has that
     * type too; the other composite methods follow this shape.
     */
    public <T> _ISet<T> compositeSetOf(_ISet<T> collection1, _ISet<T> collection2);

    public <T> _IOrderedSet<T> compositeOrderedSetOf(_IOrderedSet<T> collection1, _IOrderedSet<T> collection2);

    public <T> _IList<T> compositeListOf(_IList<T> collections1, _IList<T> collections2);

    public <T> _IQueue<T> compositeQueueOf(_IQueue<T> collections1, _IQueue<T> collections2);

    public <T> _IDequeue<T> compositeDequeueOf(_IDequeue<T> collections1, _IDequeue<T> collections2);

    public <T> _IStack<T> compositeStackOf(_IStack<T> collections1, _IStack<T> collections2);

    public <T> _IDistinctList<T> compositeDistinctListOf(_IDistinctList<T> collections1, _IDistinctList<T> collections2);


    /**
     * Creators ending in Of take an array and those ending in From take an _L_ICollection, forming
     * one pair for each concrete type down to linkedListDequeueFrom.
     */
    public <T> ArrayList<T> arrayListOf(T[] array);

    public <T> ArrayList<T> arrayListFrom(_L_ICollection<T> c);

    public <T> LinkedList<T> linkedListOf(T[] array);

    public <T> LinkedList<T> linkedListFrom(_L_ICollection<T> c);

    public  <T> HashSet<T> hashSetOf(T[] array);

    public <T> HashSet<T> hashSetFrom(_L_ICollection<T> c);

    /**
     * The identity creators keep the HashSet and LinkedHashSet return types and take the same
     * capacity and load-factor parameters as newHashSet, so identity sets and equality sets can be
     * swapped without changing declared types.
     */
    public  <T> HashSet<T> hashSetOfIdentity(int initialCapacity);

    public  <T> HashSet<T> hashSetOfIdentity(int initialCapacity,float loadFactor);

    public <T> HashSet<T> hashSetOfIdentity(T[] array);

    public <T> HashSet<T> hashSetFromIdentity(_L_ICollection<T> c);

    public  <T> LinkedHashSet<T> linkedHashSetOf(T[] array);

    public <T> LinkedHashSet<T> linkedHashSetFrom(_L_ICollection<T> c);

    public  <T> LinkedHashSet<T> linkedHashSetOfIdentity(int initialCapacity);

    public  <T> LinkedHashSet<T> linkedHashSetOfIdentity(int initialCapacity,float loadFactor);

    public <T> LinkedHashSet<T> linkedHashSetOfIdentity(T[] array);

    public <T> LinkedHashSet<T> linkedHashSetFromIdentity(_L_ICollection<T> c);

    public  <T> ArrayListStack<T> arrayListStackOf(T[] array);

    public <T> ArrayListStack<T> arrayListStackFrom(_L_ICollection<T> c);

    public <T> ArrayListDequeue<T> arrayListDequeueOf(T[] array);

    public <T> ArrayListDequeue<T> arrayListDequeueFrom(_L_ICollection<T> c);

    public <T> LinkedListDequeue<T> linkedListDequeueOf(T[] array);

    public <T> LinkedListDequeue<T> linkedListDequeueFrom(_L_ICollection<T> c);

    /**
     * This and the following no-argument creators override declarations from the parent factory
     * interfaces and return the concrete types named here.
     */
    @Override
    public <T> ArrayList<T> newArrayList();

    @Override
    public <T> LinkedList<T> newLinkedList();

    @Override
    public <T> HashSet<T> newHashSet();

    @Override
    public  <T> HashSet<T> newClassHashSet();

    @Override
    public <T> LinkedHashSet<T> newClassLinkedHashSet();

    @Override
    public  <T> LinkedHashSet<T> newLinkedHashSet();

    @Override
    public <T> ArrayListStack<T> newArrayListStack();

    @Override
    public  <T> LinkedListDequeue<T> newLinkedListDequeue();

    @Override
    public <T> ArrayListDequeue<T> newArrayListDequeue();


    /**
     * Creates a new hash set with a default initial capacity and load factor that preserve insertion identity instead of equality.
     *
     * @return a new identity-based HashSet
     */
    @Override
    public  <T> HashSet<T> hashSetOfIdentity();

    /**
     * Creates a new linked hash set with a default initial capacity and load factor that preserve insertion identity instead of equality.
     *
     * @return a new identity-based LinkedHashSet
     */
    @Override
    public  <T> LinkedHashSet<T> linkedHashSetOfIdentity();

    
}
