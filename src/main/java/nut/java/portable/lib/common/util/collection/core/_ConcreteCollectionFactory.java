package nut.java.portable.lib.common.util.collection.core;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.lite.outer.handler._L_HandlerObject;
import nut.java.portable.lib.common.lite.util.collection._L_ICollection;
import nut.java.portable.lib.common.util.entry.core._IEntry;
import nut.java.portable.reflect.common.API;
import nut.java.portable.reflect.common.Default;

/**
 * Simple implementation of the collection factory.
 */

@API
@Default
public class _ConcreteCollectionFactory extends _Object implements _ICollectionFactory {

    /**
     * Returns a Java {@link Collection} view of the given collection.
     *
     * @param collection The collection to view.
     * @param <T> The element type.
     *
     * @return Returns a Java {@link Collection} view of the given collection.
     */

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T> Collection<T> apiCollectionOf(_ICollection<T> collection) {
        // This is the same Java view that ValueCollection.api returns. The raw types are needed
        // because the element type is only known to the caller.
        return APICollection.of(collection);
    }

    /**
     * Returns a Java {@link Set} view of the given set.
     *
     * @param set The set to view.
     * @param <T> The element type.
     *
     * @return Returns a Java {@link Set} view of the given set.
     */

    @Override
    public <T> Set<T> apiSetOf(_ISet<T> set) {
        return APISet.of(set);
    }

    /**
     * Returns a Java {@link List} view of the given list.
     *
     * @param list The list to view.
     * @param <T> The element type.
     *
     * @return Returns a Java {@link List} view of the given list.
     */

    @Override
    public <T> List<T> apiListOf(_IList<T> list) {
        return APIList.of(list);
    }

    /**
     * Returns a {@link JavaCollection} of the given <b>collection</b> argument.
     *
     * The {@link JavaCollection} is a wrapper for the reference check to make a default Java collection compatible.
     *
     * @param collection States the collection to wrap.
     *
     * @return Returns a {@link JavaCollection} of the given <b>collection</b>.
     */

    @Override
    public <T> _ICollection<T> javaCollectionOf(Collection<T> collection) {
        // The Java collection is passed on unchanged. Wrapping and null handling are left to
        // JavaCollection.of.
        return JavaCollection.of(collection);
    }

    /**
     * Returns a {@link JavaSet} of the given <b>set</b> argument.
     *
     * The {@link JavaSet} is a wrapper for the reference check to make a default Java set compatible.
     *
     * @param set States the set to wrap.
     * @param <T> States the element type.
     *
     * @return Returns a {@link JavaSet} of the given <b>set</b>.
     */

    @Override
    public <T> _ISet<T> javaSetOf(Set<T> set) {
        // The Java set is passed on unchanged to JavaSet.of.
        return JavaSet.of(set);
    }

    /**
     * Returns a {@link JavaList} of the given <b>list</b> argument.
     *
     * The {@link JavaList} is a wrapper for the reference checks to make a default Java list compatible.
     *
     * @param list States the list to wrap.
     * @param <T> States the element type.
     *
     * @return Returns a {@link JavaList} of the given <b>list</b>.
     */

    @Override
    public <T> _IList<T> javaListOf(List<T> list) {
        // The Java list is passed on unchanged to JavaList.of.
        return JavaList.of(list);
    }

    /**
     * Returns a {@link JavaEntryCollection} of the given <b>collection</b> argument.
     *
     * The {@link JavaEntryCollection} is a wrapper for the reference checks to make a default Java map entry collection compatible.
     *
     * @param collection States the collection to wrap.
     * @param <T> States the key type of the entries in the given collection.
     * @param <A> States the value type of the entries in the given collection.
     *
     * @return Returns a {@link JavaEntryCollection} of the given <b>collection</b>.
     */

    @Override
    public <T, A> _ICollection<_IEntry<T, A>> javaEntryCollectionOf(Collection<Map.Entry<T, A>> collection) {
        // Takes the entries of a Java map and presents them as _IEntry elements through
        // JavaEntryCollection.of.
        return JavaEntryCollection.of(collection);
    }

    /**
     * Returns r {@link UnmodifiableCollection} of the given non-null <b>collection</b> argument.
     *
     * If a mutation of the states is permitted but not allowed,
     * the collection throws an {@link UnsupportedOperationException}.
     * If a mutation of the state is not permitted, the state throws an {@link ImmutableException}.
     *
     * @param collection States the collection to wrap.
     *
     * @return Returns a {@link UnmodifiableCollection} of the given <b>collection</b>.
     */

    @Override
    public <T> _ICollection<T> unmodifiableCollectionOf(_ICollection<T> collection) {
        // The collection is not null-checked here. Rejection of null and the state behaviour both
        // come from UnmodifiableCollection.of.
        return UnmodifiableCollection.of(collection);
    }

    /**
     * Returns r {@link UnmodifiableSet} of the given non-null <b>set</b> argument.
     *
     * If a mutation of the state is permitted but not allowed,
     * the set throws an {@link UnsupportedOperationException}.
     * If a mutation of the state is not permitted, the state throws an {@link ImmutableException}.
     *
     * @param set States the set to wrap.
     * @param <T> States the element type.
     *
     * @return Returns a {@link UnmodifiableSet} of the given <b>set</b>.
     */

    @Override
    public <T> _ISet<T> unmodifiableSetOf(_ISet<T> set) {
        // The set is passed on unchanged. The set is not null-checked here; that is left to
        // UnmodifiableSet.of.
        return UnmodifiableSet.of(set);
    }

    /**
     * Returns r {@link UnmodifiableOrderedSet} of the given non-null <b>set</b> argument.
     *
     * If a mutation of the state is permitted but not allowed,
     * the set throws an {@link UnsupportedOperationException}.
     * If a mutation of the state is not permitted, the state throws an {@link ImmutableException}.
     *
     * @param set States the set to wrap.
     * @param <T> States the element type.
     *
     * @return Returns a {@link UnmodifiableOrderedSet} of the given <b>set</b>.
     */

    @Override
    public <T> _IOrderedSet<T> unmodifiableOrderedSetOf(_IOrderedSet<T> set) {
        // The set is passed on unchanged to UnmodifiableOrderedSet.of, which keeps the ordered set
        // type for the caller.
        return UnmodifiableOrderedSet.of(set);
    }

    /**
     * Returns r {@link UnmodifiableList} of the given non-null <b>list</b> argument.
     *
     * If a mutation of the state is permitted but not allowed,
     * the list throws an {@link UnsupportedOperationException}.
     * If a mutation of the state is not permitted, the state throws an {@link ImmutableException}.
     *
     * @param list States the list to wrap.
     * @param <T> States the element type.
     *
     * @return Returns a {@link UnmodifiableList} of the given <b>list</b>.
     */

    @Override
    public <T> _IList<T> unmodifiableListOf(_IList<T> list) {
        // The list is passed on unchanged to UnmodifiableList.of.
        return UnmodifiableList.of(list);
    }

    /**
     * Returns r {@link UnmodifiableQueue} of the given non-null <b>queue</b> argument.
     *
     * If a mutation of the state is permitted but not allowed,
     * the queue throws an {@link UnsupportedOperationException}.
     * If a mutation of the state is not permitted, the state throws an {@link ImmutableException}.
     *
     * @param queue States the queue to wrap.
     * @param <T> States the element type.
     *
     * @return Returns a {@link UnmodifiableQueue} of the given <b>queue</b>.
     */

    @Override
    public <T> _IQueue<T> unmodifiableQueueOf(_IQueue<T> queue) {
        // The queue is passed on unchanged to UnmodifiableQueue.of.
        return UnmodifiableQueue.of(queue);
    }

    /**
     * Returns r {@link UnmodifiableDequeue} of the given non-null <b>dequeue</b> argument.
     *
     * If a mutation of the state is permitted but not allowed,
     * the dequeue throws an {@link UnsupportedOperationException}.
     * If a mutation of the state is not permitted, the state throws an {@link ImmutableException}.
     *
     * @param dequeue States the dequeue to wrap.
     * @param <T> States the element type.
     *
     * @return Returns a {@link UnmodifiableDequeue} of the given <b>dequeue</b>.
     */

    @Override
    public <T> _IDequeue<T> unmodifiableDequeueOf(_IDequeue<T> dequeue) {
        // The dequeue is passed on unchanged to UnmodifiableDequeue.of.
        return UnmodifiableDequeue.of(dequeue);
    }

    /**
     * Returns r {@link UnmodifiableStack} of the given non-null <b>stack</b> argument.
     *
     * If a mutation of the state is permitted but not allowed,
     * the stack throws an {@link UnsupportedOperationException}.
     * If a mutation of the state is not permitted, the state throws an {@link ImmutableException}.
     *
     * @param stack States the stack to wrap.
     * @param <T> States the element type.
     *
     * @return Returns a {@link UnmodifiableStack} of the given <b>stack</b>.
     */

    @Override
    public <T> _IStack<T> unmodifiableStackOf(_IStack<T> stack) {
        // The stack is passed on unchanged to UnmodifiableStack.of.
        return UnmodifiableStack.of(stack);
    }

    /**
     * Returns r {@link UnmodifiableDistinctList} of the given non-null <b>list</b> argument.
     *
     * If a mutation of the state is permitted but not allowed,
     * the list throws an {@link UnsupportedOperationException}.
     * If a mutation of the state is not permitted, the state throws an {@link ImmutableException}.
     *
     * @param list States the distinct list to wrap.
     * @param <T> States the element type.
     *
     * @return Returns a {@link UnmodifiableDistinctList} of the given <b>list</b>.
     */

    @Override
    public <T> _IDistinctList<T> unmodifiableDistinctListOf(_IDistinctList<T> list) {
        // The distinct list is passed on unchanged to UnmodifiableDistinctList.of.
        return UnmodifiableDistinctList.of(list);
    }

    /**
     * Returns r {@link SynchronizedCollection} of the given non-null <b>collection</b> argument.
     *
     * @param collection States the collection to wrap.
     *
     * @return Returns a {@link SynchronizedCollection} of the given <b>collection</b>.
     */

    @Override
    public <T> _ICollection<T> synchronizedCollectionOf(_ICollection<T> collection) {
        // The collection is not null-checked here. Locking is left entirely to
        // SynchronizedCollection.of.
        return SynchronizedCollection.of(collection);
    }

    /**
     * Returns r {@link SynchronizedSet} of the given non-null <b>set</b> argument.
     *
     * @param set States the set to wrap.
     * @param <T> States the element type.
     *
     * @return Returns a {@link SynchronizedSet} of the given <b>set</b>.
     */

    @Override
    public <T> _ISet<T> synchronizedSetOf(_ISet<T> set) {
        // The set is passed on unchanged to SynchronizedSet.of.
        return SynchronizedSet.of(set);
    }

    /**
     * Returns r {@link SynchronizedOrderedSet} of the given non-null <b>set</b> argument.
     *
     * @param set States the ordered set to wrap.
     * @param <T> States the element type.
     *
     * @return Returns a {@link SynchronizedOrderedSet} of the given <b>set</b>.
     */

    @Override
    public <T> _IOrderedSet<T> synchronizedOrderedSetOf(_IOrderedSet<T> set) {
        // The ordered set is passed on unchanged to SynchronizedOrderedSet.of.
        return SynchronizedOrderedSet.of(set);
    }

    /**
     * Returns r {@link SynchronizedList} of the given non-null <b>list</b> argument.
     *
     * @param list States the list to wrap.
     * @param <T> States the element type.
     *
     * @return Returns a {@link SynchronizedList} of the given <b>list</b>.
     */

    @Override
    public <T> _IList<T> synchronizedListOf(_IList<T> list) {
        // The list is passed on unchanged to SynchronizedList.of.
        return SynchronizedList.of(list);
    }

    /**
     * Returns r {@link SynchronizedQueue} of the given non-null <b>queue</b> argument.
     *
     * @param queue States the queue to wrap.
     * @param <T> States the element type.
     *
     * @return Returns a {@link SynchronizedQueue} of the given <b>queue</b>.
     */

    @Override
    public <T> _IQueue<T> synchronizedQueueOf(_IQueue<T> queue) {
        // The queue is passed on unchanged to SynchronizedQueue.of.
        return SynchronizedQueue.of(queue);
    }

    /**
     * Returns r {@link SynchronizedDequeue} of the given non-null <b>queue</b> argument.
     *
     * @param queue States the dequeue to wrap.
     * @param <T> States the element type.
     *
     * @return Returns a {@link SynchronizedDequeue} of the given <b>queue</b>.
     */

    @Override
    public <T> _IDequeue<T> synchronizedDequeueOf(_IDequeue<T> queue) {
        // The dequeue is passed on unchanged to SynchronizedDequeue.of.
        return SynchronizedDequeue.of(queue);
    }

    /**
     * Returns r {@link SynchronizedStack} of the given non-null <b>stack</b> argument.
     *
     * @param stack States the stack to wrap.
     * @param <T> States the element type.
     *
     * @return Returns a {@link SynchronizedStack} of the given <b>stack</b>.
     */

    @Override
    public <T> _IStack<T> synchronizedStackOf(_IStack<T> stack) {
        // The stack is passed on unchanged to SynchronizedStack.of.
        return SynchronizedStack.of(stack);
    }

    /**
     * Returns r {@link SynchronizedDistinctList} of the given non-null <b>list</b> argument.
     *
     * @param list States the distinct list to wrap.
     * @param <T> States the element type.
     *
     * @return Returns a {@link SynchronizedDistinctList} of the given <b>list</b>.
     */

    @Override
    public <T> _IDistinctList<T> synchronizedDistinctListOf(_IDistinctList<T> list) {
        // The distinct list is passed on unchanged to SynchronizedDistinctList.of.
        return SynchronizedDistinctList.of(list);
    }

    /**
     * Returns r {@link CompositeCollection} of the given non-null <b>collection1</b> and <b>collection2</b> argument.
     *
     * @param collection1 States the main collection.
     * @param collection2 States the decoration collection.
     * @param <T> States the element type.
     *
     * @return Returns a {@link CompositeCollection} of the given <b>collection1</b> and <b>collection2</b>.
     */

    @Override
    public <T> _ICollection<T> compositeCollectionOf(_ICollection<T> collection1, _ICollection<T> collection2) {
        // Argument order matters: collection1 is passed as the main collection and collection2 as
        // the decoration. Swapping them changes which collection leads.
        return CompositeCollection.of(collection1, collection2);
    }

    /**
     * Returns r {@link CompositeSet} of the given non-null <b>set1</b> and <b>set2</b> argument.
     *
     * @param set1 States the main set.
     * @param set2 States the decoration set.
     * @param <T> States the element type.
     *
     * @return Returns a {@link CompositeSet} of the given <b>set1</b> and <b>set2</b>.
     */

    @Override
    public <T> _ISet<T> compositeSetOf(_ISet<T> set1, _ISet<T> set2) {
        // Same order rule as the composite collection: set1 is the main set and set2 the
        // decoration.
        return CompositeSet.of(set1, set2);
    }

    /**
     * Returns r {@link CompositeOrderedSet} of the given non-null <b>set1</b> and <b>set2</b> argument.
     *
     * @param set1 States the main set.
     * @param set2 States the decoration set.
     * @param <T> States the element type.
     *
     * @return Returns a {@link CompositeOrderedSet} of the given <b>set1</b> and <b>set2</b>.
     */

    @Override
    public <T> _IOrderedSet<T> compositeOrderedSetOf(_IOrderedSet<T> set1, _IOrderedSet<T> set2) {
        // set1 is the main set and set2 the decoration.
        return CompositeOrderedSet.of(set1, set2);
    }

    /**
     * Returns r {@link CompositeList} of the given non-null <b>list1</b> and <b>list2</b> argument.
     *
     * @param list1 States the main list.
     * @param list2 States the decoration list.
     * @param <T> States the element type.
     *
     * @return Returns a {@link CompositeList} of the given <b>list1</b> and <b>list2</b>.
     */

    @Override
    public <T> _IList<T> compositeListOf(_IList<T> list1, _IList<T> list2) {
        // list1 is the main list and list2 the decoration.
        return CompositeList.of(list1, list2);
    }

    /**
     * Returns r {@link CompositeQueue} of the given non-null <b>queue1</b> and <b>queue2</b> argument.
     *
     * @param queue1 States the main queue.
     * @param queue2 States the decoration queue.
     * @param <T> States the element type.
     *
     * @return Returns a {@link CompositeQueue} of the given <b>queue1</b> and <b>queue2</b>.
     */

    @Override
    public <T> _IQueue<T> compositeQueueOf(_IQueue<T> queue1, _IQueue<T> queue2) {
        // queue1 is the main queue and queue2 the decoration.
        return CompositeQueue.of(queue1, queue2);
    }

    /**
     * Returns r {@link CompositeDequeue} of the given non-null <b>dequeue1</b> and <b>dequeue2</b> argument.
     *
     * @param dequeue1 States the main dequeue.
     * @param dequeue2 States the decoration dequeue.
     * @param <T> States the element type.
     *
     * @return Returns a {@link CompositeDequeue} of the given <b>dequeue1</b> and <b>dequeue2</b>.
     */

    @Override
    public <T> _IDequeue<T> compositeDequeueOf(_IDequeue<T> dequeue1, _IDequeue<T> dequeue2) {
        // dequeue1 is the main dequeue and dequeue2 the decoration.
        return CompositeDequeue.of(dequeue1, dequeue2);
    }

    /**
     * Returns r {@link CompositeStack} of the given non-null <b>stack1</b> and <b>stack2</b> argument.
     *
     * @param stack1 States the main stack.
     * @param stack2 States the decoration stack.
     * @param <T> States the element type.
     *
     * @return Returns a {@link CompositeStack} of the given <b>stack1</b> and <b>stack2</b>.
     */

    @Override
    public <T> _IStack<T> compositeStackOf(_IStack<T> stack1, _IStack<T> stack2) {
        // stack1 is the main stack and stack2 the decoration.
        return CompositeStack.of(stack1, stack2);
    }

    /**
     * Returns r {@link CompositeDistinctList} of the given non-null <b>list1</b> and <b>list2</b> argument.
     *
     * @param list1 States the main distinct list.
     * @param list2 States the decoration distinct list.
     * @param <T> States the element type.
     *
     * @return Returns a {@link CompositeDistinctList} of the given <b>list1</b> and <b>list2</b>.
     */

    @Override
    public <T> _IDistinctList<T> compositeDistinctListOf(_IDistinctList<T> list1, _IDistinctList<T> list2) {
        // list1 is the main distinct list and list2 the decoration.
        return CompositeDistinctList.of(list1, list2);
    }

    /**
     * Returns a simple new empty {@link ArrayList} with the default threshold.
     *
     * @return Returns a simple new empty {@link ArrayList}.
     */

    @Override
    public <T> ArrayList<T> newArrayList() {
        return new ArrayList<>();
    }

    /**
     * Returns a simple new empty {@link ArrayList} applying an initial threshold.
     *
     * @param threshold Applies the given threshold.
     *
     * @return Returns a simple new empty {@link ArrayList} applying an initial threshold.
     */

    @Override
    public <T> ArrayList<T> newArrayList(int threshold) {
        // The threshold is used exactly as given. computeThreshold from the collection service is
        // not applied on this path.
        return new ArrayList<>(threshold);
    }

    /**
     * Returns a new {@link LinkedList} without defining any intial elements.
     *
     * @param <T> The type of the linked list elements.
     *
     * @return Returns the new empty {@link LinkedList}.
     */

    @Override
    public <T> LinkedList<T> newLinkedList() {
        return new LinkedList<>();
    }

    /**
     * Returns a simple new empty {@link ArrayListStack} with the default threshold.
     *
     * @return Returns a simple new empty {@link ArrayListStack}.
     */

    @Override
    public <T> ArrayListStack<T> newArrayListStack() {
        return new ArrayListStack<>();
    }

    /**
     * Returns a simple new empty {@link ArrayListStack} applying an initial threshold.
     *
     * @param threshold Applies the given threshold.
     *
     * @return Returns a simple new empty {@link ArrayListStack} applying an initial threshold.
     */

    @Override
    public <T> ArrayListStack<T> newArrayListStack(int threshold) {
        // The threshold is passed on as given, without computeThreshold.
        return new ArrayListStack<>(threshold);
    }

    /**
     * Returns a simple new empty {@link ArrayListDequeue} with the default threshold.
     *
     * @return Returns a simple new empty {@link ArrayListDequeue}.
     */

    @Override
    public <T> ArrayListDequeue<T> newArrayListDequeue() {
        return new ArrayListDequeue<>();
    }

    /**
     * Returns a simple new empty {@link ArrayListDequeue} applying an initial threshold.
     *
     * @param threshold Applies the given threshold.
     *
     * @return Returns a simple new empty {@link ArrayListDequeue} applying an initial threshold.
     */

    @Override
    public <T> ArrayListDequeue<T> newArrayListDequeue(int threshold) {
        // The threshold is passed on as given, without computeThreshold.
        return new ArrayListDequeue<>(threshold);
    }

    /**
     * Returns a new {@link LinkedListDequeue} without defining any intial elements.
     *
     * @param <T> The type of the linked list dequeue elements.
     *
     * @return Returns the new empty {@link LinkedListDequeue}.
     */

    @Override
    public <T> LinkedListDequeue<T> newLinkedListDequeue() {
        return new LinkedListDequeue<>();
    }

    /**
     * Returns a simple new empty {@link HashSet} with default settings.
     *
     * The default equality and hash functions use the values.
     *
     * @return Returns a simple new empty {@link HashSet} with default settings.
     */

    @Override
    public <T> HashSet<T> newHashSet() {
        return new HashSet<>();
    }

    /**
     * Returns a simple new empty {@link HashSet} whose equality and hash functions use the classes of the values.
     *
     * @return Returns a simple new empty {@link HashSet} based on the classes of the values.
     */

    @Override
    public <T> HashSet<T> newClassHashSet() {
        // Equality and hashing are supplied as method references. Membership is therefore decided
        // by classEquals and classHashCode, not by the elements' own equals and hashCode.
        return new HashSet<>(_L_HandlerObject::classEquals, _L_HandlerObject::classHashCode);
    }

    /**
     * Returns a simple new empty {@link LinkedHashSet} whose equality and hash functions use the classes of the values.
     *
     * @return Returns a simple new empty {@link LinkedHashSet} based on the classes of the values.
     */

    @Override
    public <T> LinkedHashSet<T> newClassLinkedHashSet() {
        // Uses the same class-based equality and hashing as newClassHashSet, but on a
        // LinkedHashSet.
        return new LinkedHashSet<>(_L_HandlerObject::classEquals, _L_HandlerObject::classHashCode);
    }

    /**
     * Returns a simple new empty {@link LinkedHashSet} with default settings.
     *
     * @return Returns a simple new empty {@link LinkedHashSet} with default settings.
     */

    @Override
    public <T> LinkedHashSet<T> newLinkedHashSet() {
        return new LinkedHashSet<>();
    }

    /**
     * Returns a new {@link ArrayList} with predefined elements.
     *
     * @param elements The given elements for the list.
     * @param <T> The element type.
     *
     * @return Returns a new {@link ArrayList} with predefined elements.
     */

    @Override
    public <T> ArrayList<T> arrayListOf(T[] elements) {
        return ArrayList.of(elements);
    }

    /**
     * Returns a new {@link ArrayList} from the elements of a given collection.
     *
     * @param elements The collection to convert to a list.
     * @param <T> The element type.
     *
     * @return Returns a new {@link ArrayList} from the elements of a given collection.
     */

    @Override
    public <T> ArrayList<T> arrayListFrom(_L_ICollection<T> elements) {
        return ArrayList.from(elements);
    }

    /**
     * Returns a new {@link LinkedList} with predefined elements.
     *
     * @param elements Insert the given elements into the new linked list.
     * @param <T> The type of the linked list elements.
     *
     * @return Returns the new {@link LinkedList} with predefined elements.
     */

    @Override
    public <T> LinkedList<T> linkedListOf(T[] elements) {
        return LinkedList.of(elements);
    }

    /**
     * Returns a new {@link LinkedList} from a given collection.
     *
     * @param elements The collection to add to the new linked list.
     * @param <T> The type of the linked list elements.
     *
     * @return Returns the new {@link LinkedList} from a given collection.
     */

    @Override
    public <T> LinkedList<T> linkedListFrom(_L_ICollection<T> elements) {
        return LinkedList.from(elements);
    }

    /**
     * Returns a new {@link HashSet} with predefined elements.
     *
     * @param elements The given elements for the set.
     * @param <T> The element type.
     *
     * @return Returns a new {@link HashSet} with predefined elements.
     */

    @Override
    public <T> HashSet<T> hashSetOf(T[] elements) {
        return HashSet.of(elements);
    }

    /**
     * Returns a new empty {@link HashSet} applying the given threshold.
     *
     * @param threshold The threshold for the hashing.
     *
     * @return Returns a new empty {@link HashSet}.
     */

    @Override
    public <T> HashSet<T> newHashSet(int threshold) {
        // The threshold is passed on as given, without computeThreshold.
        return new HashSet<>(threshold);
    }

    /**
     * Returns a new empty {@link HashSet} applying the given threshold and load factor.
     *
     * @param threshold The threshold for the hashing.
     * @param loadFactor The factor of collisions before an array resize is performed.
     *
     * @return Returns a new empty {@link HashSet}.
     */

    @Override
    public <T> HashSet<T> newHashSet(int threshold, float loadFactor) {
        // Both threshold and load factor are passed on unchanged. They are not checked here.
        return new HashSet<>(threshold, loadFactor);
    }

    /**
     * Returns a new {@link HashSet} of the elements of a given collection.
     *
     * The default equality and hash functions use the value of each node.
     *
     * @param elements The elements to add to the hash set.
     * @param <T> The element type.
     *
     * @return Returns a new {@link HashSet} of the given elements.
     */

    @Override
    public <T> HashSet<T> hashSetFrom(_L_ICollection<T> elements) {
        return HashSet.from(elements);
    }

    /**
     * Returns a new empty {@link HashSet} with equality and hash functions based on the identity of the elements.
     *
     * @param <T> The element type.
     *
     * @return Returns a new empty identity {@link HashSet}.
     */

    @Override
    public <T> HashSet<T> hashSetOfIdentity() {
        // Identity sets compare elements by reference. Two equal but distinct objects are both
        // kept.
        return HashSet.ofIdentity();
    }

    /**
     * Returns a new empty {@link HashSet} with equality and hash functions based on the identity of the elements.
     *
     * @param threshold The threshold for the hashing.
     * @param <T> The element type.
     *
     * @return Returns a new empty identity {@link HashSet}.
     */

    @Override
    public <T> HashSet<T> hashSetOfIdentity(int threshold) {
        return HashSet.ofIdentity(threshold);
    }

    /**
     * Returns a new empty {@link HashSet} with equality and hash functions based on the identity of the elements.
     *
     * @param threshold The threshold for the hashing.
     * @param loadFactor The factor of collisions before an array resize is performed.
     * @param <T> The element type.
     *
     * @return Returns a new empty identity {@link HashSet}.
     */

    @Override
    public <T> HashSet<T> hashSetOfIdentity(int threshold, float loadFactor) {
        return HashSet.ofIdentity(threshold, loadFactor);
    }

    /**
     * Returns a new {@link HashSet} of the given elements with equality and hash functions based on the identity of the elements.
     *
     * @param elements The elements to add to the hash set.
     * @param <T> The element type.
     *
     * @return Returns a new identity {@link HashSet} of the given elements.
     */

    @Override
    public <T> HashSet<T> hashSetOfIdentity(T[] elements) {
        return HashSet.ofIdentity(elements);
    }

    /**
     * Returns a new {@link HashSet} of the elements of a given collection with equality and hash functions based on the identity of the elements.
     *
     * @param elements The elements to add to the hash set.
     * @param <T> The element type.
     *
     * @return Returns a new identity {@link HashSet} of the given elements.
     */

    @Override
    public <T> HashSet<T> hashSetFromIdentity(_L_ICollection<T> elements) {
        return HashSet.fromIdentity(elements);
    }

    /**
     * Returns a new {@link LinkedHashSet} with predefined elements.
     *
     * @param elements The given elements for the set.
     * @param <T> The element type.
     *
     * @return Returns a new {@link LinkedHashSet} with predefined elements.
     */

    @Override
    public <T> LinkedHashSet<T> linkedHashSetOf(T[] elements) {
        return LinkedHashSet.of(elements);
    }

    /**
     * Returns a new empty {@link LinkedHashSet} applying the given threshold.
     *
     * @param threshold The threshold for the hashing.
     *
     * @return Returns a new empty {@link LinkedHashSet}.
     */

    @Override
    public <T> LinkedHashSet<T> newLinkedHashSet(int threshold) {
        // The threshold is passed on as given, without computeThreshold.
        return new LinkedHashSet<>(threshold);
    }

    /**
     * Returns a new empty {@link LinkedHashSet} applying the given threshold and load factor.
     *
     * @param threshold The threshold for the hashing.
     * @param loadFactor The factor of collisions before an array resize is performed.
     *
     * @return Returns a new empty {@link LinkedHashSet}.
     */

    @Override
    public <T> LinkedHashSet<T> newLinkedHashSet(int threshold, float loadFactor) {
        // Both threshold and load factor are passed on unchanged. They are not checked here.
        return new LinkedHashSet<>(threshold, loadFactor);
    }

    /**
     * Returns a new {@link LinkedHashSet} of the elements of a given collection.
     *
     * @param elements The elements to add to the hash set.
     * @param <T> The element type.
     *
     * @return Returns a new {@link LinkedHashSet} of the given elements.
     */

    @Override
    public <T> LinkedHashSet<T> linkedHashSetFrom(_L_ICollection<T> elements) {
        return LinkedHashSet.from(elements);
    }

    /**
     * Returns a new empty {@link LinkedHashSet} with equality and hash functions based on the identity of the elements.
     *
     * @param <T> The element type.
     *
     * @return Returns a new empty identity {@link LinkedHashSet}.
     */

    @Override
    public <T> LinkedHashSet<T> linkedHashSetOfIdentity() {
        // Identity sets compare elements by reference, so equal but distinct objects are both
        // kept.
        return LinkedHashSet.ofIdentity();
    }

    /**
     * Returns a new empty {@link LinkedHashSet} with equality and hash functions based on the identity of the elements.
     *
     * @param threshold The threshold for the hashing.
     * @param <T> The element type.
     *
     * @return Returns a new empty identity {@link LinkedHashSet}.
     */

    @Override
    public <T> LinkedHashSet<T> linkedHashSetOfIdentity(int threshold) {
        return LinkedHashSet.ofIdentity(threshold);
    }

    /**
     * Returns a new empty {@link LinkedHashSet} with equality and hash functions based on the identity of the elements.
     *
     * @param threshold The threshold for the hashing.
     * @param loadFactor The factor of collisions before an array resize is performed.
     * @param <T> The element type.
     *
     * @return Returns a new empty identity {@link LinkedHashSet}.
     */

    @Override
    public <T> LinkedHashSet<T> linkedHashSetOfIdentity(int threshold, float loadFactor) {
        return LinkedHashSet.ofIdentity(threshold, loadFactor);
    }

    /**
     * Returns a new {@link LinkedHashSet} of the given elements with equality and hash functions based on the identity of the elements.
     *
     * @param elements The elements to add to the hash set.
     * @param <T> The element type.
     *
     * @return Returns a new identity {@link LinkedHashSet} of the given elements.
     */

    @Override
    public <T> LinkedHashSet<T> linkedHashSetOfIdentity(T[] elements) {
        return LinkedHashSet.ofIdentity(elements);
    }

    /**
     * Returns a new {@link LinkedHashSet} of the elements of a given collection with equality and hash functions based on the identity of the elements.
     *
     * @param elements The elements to add to the hash set.
     * @param <T> The element type.
     *
     * @return Returns a new identity {@link LinkedHashSet} of the given elements.
     */

    @Override
    public <T> LinkedHashSet<T> linkedHashSetFromIdentity(_L_ICollection<T> elements) {
        return LinkedHashSet.fromIdentity(elements);
    }

    /**
     * Returns a new {@link ArrayListStack} with predefined elements.
     *
     * @param elements The elements for the new stack.
     * @param <T> The data type.
     *
     * @return Returns a new {@link ArrayListStack} with predefined elements.
     */

    @Override
    public <T> ArrayListStack<T> arrayListStackOf(T[] elements) {
        return ArrayListStack.of(elements);
    }

    /**
     * Returns a new {@link ArrayListStack} with predefined elements.
     *
     * @param elements The elements for the new stack.
     * @param <T> The data type.
     *
     * @return Returns a new {@link ArrayListStack} with predefined elements.
     */

    @Override
    public <T> ArrayListStack<T> arrayListStackFrom(_L_ICollection<T> elements) {
        return ArrayListStack.from(elements);
    }

    /**
     * Returns a new {@link ArrayListDequeue} with predefined elements.
     *
     * @param elements The elements for the new queue.
     * @param <T> The data type.
     *
     * @return Returns a new {@link ArrayListDequeue} with predefined elements.
     */

    @Override
    public <T> ArrayListDequeue<T> arrayListDequeueOf(T[] elements) {
        return ArrayListDequeue.of(elements);
    }

    /**
     * Returns a new {@link ArrayListDequeue} with predefined elements.
     *
     * @param elements The elements for the new queue.
     * @param <T> The data type.
     *
     * @return Returns a new {@link ArrayListDequeue} with predefined elements.
     */

    @Override
    public <T> ArrayListDequeue<T> arrayListDequeueFrom(_L_ICollection<T> elements) {
        return ArrayListDequeue.from(elements);
    }

    /**
     * Returns a new {@link LinkedListDequeue} with predefined elements.
     *
     * @param elements The elements for the linked list dequeue.
     * @param <T> The data type.
     *
     * @return Returns a new {@link LinkedListDequeue} with predefined elements.
     */

    @Override
    public <T> LinkedListDequeue<T> linkedListDequeueOf(T[] elements) {
        return LinkedListDequeue.of(elements);
    }

    /**
     * Returns a new {@link LinkedListDequeue} with predefined elements.
     *
     * @param elements The collection for the linked list dequeue.
     * @param <T> The data type.
     *
     * @return Returns a new {@link LinkedListDequeue} with predefined elements.
     */

    @Override
    public <T> LinkedListDequeue<T> linkedListDequeueFrom(_L_ICollection<T> elements) {
        return LinkedListDequeue.from(elements);
    }
}
