/*
 * Exposes static shortcuts for building and manipulating collections, delegating to two objects
 * obtained from the inherited instanceFactory(): a collection factory and a collection service.
 * Builders such as arrayListOf go straight to the factory, fill and sort go to the service, while
 * reverse works on the list itself. The empty methods fetch a shared instance registered under the
 * interface type and the key "empty". The singleton methods wrap a new one-element collection in
 * an unmodifiable view. The as methods get a collection from a supplier, fill it through the
 * service and wrap that in an unmodifiable view.
 */
package nut.java.portable.lib.common.util.collection.handler;

import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.function.core._IComparator;
import nut.java.portable.lib.common.lite.lite.function.core._ISupplier;
import nut.java.portable.lib.common.lite.outer.handler._L_HandlerObject;
import nut.java.portable.lib.common.lite.outer.util.collection._L_HandlerCollection;
import nut.java.portable.lib.common.util.collection.core.ArrayList;
import nut.java.portable.lib.common.util.collection.core.ArrayListDequeue;
import nut.java.portable.lib.common.util.collection.core.ArrayListStack;
import nut.java.portable.lib.common.util.collection.core.HashSet;
import nut.java.portable.lib.common.util.collection.core.LinkedHashSet;
import nut.java.portable.lib.common.util.collection.core.LinkedList;
import nut.java.portable.lib.common.util.collection.core.LinkedListDequeue;
import nut.java.portable.lib.common.util.collection.core.SingletonDequeue;
import nut.java.portable.lib.common.util.collection.core.SingletonDistinctList;
import nut.java.portable.lib.common.util.collection.core.SingletonList;
import nut.java.portable.lib.common.util.collection.core.SingletonOrderedSet;
import nut.java.portable.lib.common.util.collection.core.SingletonQueue;
import nut.java.portable.lib.common.util.collection.core.SingletonSet;
import nut.java.portable.lib.common.util.collection.core.SingletonStack;
import nut.java.portable.lib.common.util.collection.core._ICollection;
import nut.java.portable.lib.common.util.collection.core._ICollectionFactory;
import nut.java.portable.lib.common.util.collection.core._ICollectionService;
import nut.java.portable.lib.common.util.collection.core._IDequeue;
import nut.java.portable.lib.common.util.collection.core._IDistinctList;
import nut.java.portable.lib.common.util.collection.core._IList;
import nut.java.portable.lib.common.util.collection.core._IOrderedSet;
import nut.java.portable.lib.common.util.collection.core._IQueue;
import nut.java.portable.lib.common.util.collection.core._ISet;
import nut.java.portable.lib.common.util.collection.core._IStack;
import nut.java.portable.lib.common.util.iterable._IIterable;
import nut.java.portable.reflect.common.API;

@API
public class _HandlerCollection extends _L_HandlerCollection {

    /**
     * Protected so the class, whose members are all static, is not instantiated directly yet can
     * still be extended.
     */
    protected _HandlerCollection() {}

    public static _ICollectionFactory factory() {
        // Fetched from instanceFactory() on every call, with an extra true argument that service()
        // does not pass; whether the instance is created or reused is decided there, and this
        // class keeps no reference of its own.
        return instanceFactory().sharedInstance(_ICollectionFactory.class, true);
    }

    public static _ICollectionService service() {
        return instanceFactory().sharedInstance(_ICollectionService.class);
    }

    @SafeVarargs
    public static <T, A extends _ICollection<T>> A fill(A c, T... elements) {
        // Returns whatever the service returns, typed as the caller's collection type A so calls
        // can be chained; neither argument is checked here.
        return service().fill(c, elements);
    }

    public static <T, A extends _ICollection<T>> A fill(A c, _IIterable<T> elements) {
        // Same delegation for elements supplied as an iterable instead of an array.
        return service().fill(c, elements);
    }

    public static <T> _IList<T> reverse(_IList<T> list) {
        // Unlike sort, this does not go through the service: it null-checks the list, reverses it
        // in place through _IList.reverse and returns the same object.
        _HandlerObject.requireNonNull(list).reverse();
        return list;
    }

    public static <T> _IList<T> sort(_IList<T> list) {
        // The service decides how the list is sorted and which list is returned; the comparator
        // overload below passes its ordering along unchanged.
        return service().sort(list);
    }

    public static <T> _IList<T> sort(_IList<T> list, _IComparator<T> comparator) {
        return service().sort(list, comparator);
    }

    @SafeVarargs
    public static <T> ArrayList<T> arrayListOf(T... elements) {
        // Each builder of this kind passes the varargs array straight to the matching factory
        // method, which returns a concrete collection type.
        return factory().arrayListOf(elements);
    }

    @SafeVarargs
    public static <T> LinkedList<T> linkedListOf(T... elements) {
        return factory().linkedListOf(elements);
    }

    @SafeVarargs
    public static <T> HashSet<T> hashSetOf(T... elements) {
        return factory().hashSetOf(elements);
    }

    @SafeVarargs
    public static <T> HashSet<T> hashSetOfIdentity(T... elements) {
        return factory().hashSetOfIdentity(elements);
    }

    @SafeVarargs
    public static <T> LinkedHashSet<T> linkedHashSetOf(T... elements) {
        return factory().linkedHashSetOf(elements);
    }

    @SafeVarargs
    public static <T> LinkedHashSet<T> linkedHashSetOfIdentity(T... elements) {
        return factory().linkedHashSetOfIdentity(elements);
    }

    @SafeVarargs
    public static <T> ArrayListStack<T> arrayListStackOf(T... elements) {
        return factory().arrayListStackOf(elements);
    }

    @SafeVarargs
    public static <T> ArrayListDequeue<T> arrayListDequeueOf(T... elements) {
        return factory().arrayListDequeueOf(elements);
    }

    @SafeVarargs
    public static <T> LinkedListDequeue<T> linkedListDequeueOf(T... elements) {
        return factory().linkedListDequeueOf(elements);
    }

    public static <T> _IList<T> emptyList() {
        // The cast is unchecked: one instance stored under the interface and the key "empty" is
        // handed out for any element type, which works because generic types are erased at run
        // time.
        return _HandlerObject.cast(instanceFactory().sharedInstance(_IList.class, "empty"));
    }

    public static <T> _IStack<T> emptyStack() {
        return _HandlerObject.cast(instanceFactory().sharedInstance(_IStack.class, "empty"));
    }

    public static <T> _IQueue<T> emptyQueue() {
        return _HandlerObject.cast(instanceFactory().sharedInstance(_IQueue.class, "empty"));
    }

    public static <T> _IDequeue<T> emptyDequeue() {
        return _HandlerObject.cast(instanceFactory().sharedInstance(_IDequeue.class, "empty"));
    }

    public static <T>_IDistinctList<T> emptyDistinctList() {
        return _HandlerObject.cast(instanceFactory().sharedInstance(_IDistinctList.class, "empty"));
    }

    public static <T> _ISet<T> emptySet() {
        return _HandlerObject.cast(instanceFactory().sharedInstance(_ISet.class, "empty"));
    }

    public static <T> _ICollection<T> emptyCollection() {
        return _HandlerObject.cast(instanceFactory().sharedInstance(_ICollection.class, "empty"));
    }

    public static <T> _IOrderedSet<T> emptyOrderedSet() {
        return _HandlerObject.cast(instanceFactory().sharedInstance(_IOrderedSet.class, "empty"));
    }

    public static <T> _IDequeue<T> singletonDequeue(T element) {
        // Each call builds a new one-element collection and hands it to the factory's unmodifiable
        // wrapper for that interface, so the caller receives the wrapper rather than the singleton
        // itself.
        return factory().unmodifiableDequeueOf(new SingletonDequeue<>(element));
    }

    public static <T>_IDistinctList<T> singletonDistinctList(T element) {
        return factory().unmodifiableDistinctListOf(new SingletonDistinctList<>(element));
    }

    public static <T> _IList<T> singletonList(T element) {
        return factory().unmodifiableListOf(new SingletonList<>(element));
    }

    public static <T> _IOrderedSet<T> singletonOrderedSet(T element) {
        return factory().unmodifiableOrderedSetOf(new SingletonOrderedSet<>(element));
    }

    public static <T> _IQueue<T> singletonQueue(T element) {
        return factory().unmodifiableQueueOf(new SingletonQueue<>(element));
    }

    public static <T> _ISet<T> singletonSet(T element) {
        return factory().unmodifiableSetOf(new SingletonSet<>(element));
    }

    public static <T> _IStack<T> singletonStack(T element) {
        return factory().unmodifiableStackOf(new SingletonStack<>(element));
    }

    @SafeVarargs
    public static <T> _IList<T> asList(T... elements) {
        // The supplier-free form backs the list with factory()::newArrayList, resolved each time
        // asList is called.
        return asList(factory()::newArrayList, elements);
    }

    @SafeVarargs
    public static <T> _IList<T> asList(_ISupplier<_IList<T>> listSupplier, T... elements) {
        // Order of steps: the supplier is null-checked and run once to get the backing list, the
        // elements are added to it through the service's fill, and only then is the result wrapped
        // as unmodifiable. If the supplier or fill throws, no view is returned.
        return factory().unmodifiableListOf(fill(_L_HandlerObject.requireNonNull(listSupplier).doProcess(), elements));
    }

    public static <T> _IList<T> asList(_IIterable<T> elements) {
        return asList(factory()::newArrayList, elements);
    }

    public static <T> _IList<T> asList(_ISupplier<_IList<T>> listSupplier, _IIterable<T> elements) {
        // Same three steps for an iterable source; the wrapped collection is the very one the
        // supplier produced.
        return factory().unmodifiableListOf(fill(_L_HandlerObject.requireNonNull(listSupplier).doProcess(), elements));
    }

    @SafeVarargs
    public static <T> _ISet<T> asSet(T... elements) {
        // The default backing set comes from the factory's newHashSet.
        return asSet(factory()::newHashSet, elements);
    }

    @SafeVarargs
    public static <T> _ISet<T> asSet(_ISupplier<_ISet<T>> setSupplier, T... elements) {
        // Null-check, fill, then wrap, as for asList, ending in the factory's unmodifiable set
        // wrapper.
        return factory().unmodifiableSetOf(fill(_L_HandlerObject.requireNonNull(setSupplier).doProcess(), elements));
    }

    public static <T> _ISet<T> asSet(_IIterable<T> elements) {
        return asSet(factory()::newHashSet, elements);
    }

    public static <T> _ISet<T> asSet(_ISupplier<_ISet<T>> setSupplier, _IIterable<T> elements) {
        return factory().unmodifiableSetOf(fill(_L_HandlerObject.requireNonNull(setSupplier).doProcess(), elements));
    }

    @SafeVarargs
    public static <T> _IOrderedSet<T> asOrderedSet(T... elements) {
        // The default backing set comes from newLinkedHashSet.
        return asOrderedSet(factory()::newLinkedHashSet, elements);
    }

    @SafeVarargs
    public static <T> _IOrderedSet<T> asOrderedSet(_ISupplier<_IOrderedSet<T>> setSupplier, T... elements) {
        return factory().unmodifiableOrderedSetOf(fill(_L_HandlerObject.requireNonNull(setSupplier).doProcess(), elements));
    }

    public static <T> _IOrderedSet<T> asOrderedSet(_IIterable<T> elements) {
        return asOrderedSet(factory()::newLinkedHashSet, elements);
    }

    public static <T> _IOrderedSet<T> asOrderedSet(_ISupplier<_IOrderedSet<T>> setSupplier, _IIterable<T> elements) {
        return factory().unmodifiableOrderedSetOf(fill(_L_HandlerObject.requireNonNull(setSupplier).doProcess(), elements));
    }

    @SafeVarargs
    public static <T> _IStack<T> asStack(T... elements) {
        // The default backing stack comes from newArrayListStack.
        return asStack(factory()::newArrayListStack, elements);
    }

    @SafeVarargs
    public static <T> _IStack<T> asStack(_ISupplier<_IStack<T>> listSupplier, T... elements) {
        return factory().unmodifiableStackOf(fill(_L_HandlerObject.requireNonNull(listSupplier).doProcess(), elements));
    }

    public static <T> _IStack<T> asStack(_IIterable<T> collection) {
        return asStack(factory()::newArrayListStack, collection);
    }

    public static <T> _IStack<T> asStack(_ISupplier<_IStack<T>> listSupplier, _IIterable<T> elements) {
        return factory().unmodifiableStackOf(fill(_L_HandlerObject.requireNonNull(listSupplier).doProcess(), elements));
    }

    @SafeVarargs
    public static <T> _IQueue<T> asQueue(T... elements) {
        // The default backing queue comes from newLinkedListDequeue, the same constructor
        // asDequeue uses by default.
        return asQueue(factory()::newLinkedListDequeue, elements);
    }

    @SafeVarargs
    public static <T> _IQueue<T> asQueue(_ISupplier<_IQueue<T>> listSupplier, T... elements) {
        return factory().unmodifiableQueueOf(fill(_L_HandlerObject.requireNonNull(listSupplier).doProcess(), elements));
    }

    public static <T> _IQueue<T> asQueue(_IIterable<T> collection) {
        return asQueue(factory()::newLinkedListDequeue, collection);
    }

    public static <T> _IQueue<T> asQueue(_ISupplier<_IQueue<T>> listSupplier, _IIterable<T> elements) {
        return factory().unmodifiableQueueOf(fill(_L_HandlerObject.requireNonNull(listSupplier).doProcess(), elements));
    }

    @SafeVarargs
    public static <T> _IDequeue<T> asDequeue(T... elements) {
        return asDequeue(factory()::newLinkedListDequeue, elements);
    }

    @SafeVarargs
    public static <T> _IDequeue<T> asDequeue(_ISupplier<_IDequeue<T>> listSupplier, T... elements) {
        // Null-check, fill, then wrap, ending in the factory's unmodifiable dequeue wrapper.
        return factory().unmodifiableDequeueOf(fill(_L_HandlerObject.requireNonNull(listSupplier).doProcess(), elements));
    }

    public static <T> _IDequeue<T> asDequeue(_IIterable<T> collection) {
        return asDequeue(factory()::newLinkedListDequeue, collection);
    }

    public static <T> _IDequeue<T> asDequeue(_ISupplier<_IDequeue<T>> listSupplier, _IIterable<T> elements) {
        return factory().unmodifiableDequeueOf(fill(_L_HandlerObject.requireNonNull(listSupplier).doProcess(), elements));
    }

    @SafeVarargs
    public static <T> _IDistinctList<T> asDistinctList(T... elements) {
        // The default backing distinct list comes from newLinkedHashSet, the same constructor
        // asOrderedSet uses by default.
        return asDistinctList(factory()::newLinkedHashSet, elements);
    }

    @SafeVarargs
    public static <T> _IDistinctList<T> asDistinctList(_ISupplier<_IDistinctList<T>> listSupplier, T... elements) {
        return factory().unmodifiableDistinctListOf(fill(_L_HandlerObject.requireNonNull(listSupplier).doProcess(), elements));
    }

    public static <T> _IDistinctList<T> asDistinctList(_IIterable<T> collection) {
        return asDistinctList(factory()::newLinkedHashSet, collection);
    }

    public static <T> _IDistinctList<T> asDistinctList(_ISupplier<_IDistinctList<T>> listSupplier, _IIterable<T> elements) {
        // Same three steps as the other as methods, ending in the factory's unmodifiable
        // distinct-list wrapper.
        return factory().unmodifiableDistinctListOf(fill(_L_HandlerObject.requireNonNull(listSupplier).doProcess(), elements));
    }

}
