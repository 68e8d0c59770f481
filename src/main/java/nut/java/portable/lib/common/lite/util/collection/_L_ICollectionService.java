package nut.java.portable.lib.common.lite.util.collection;

import nut.java.portable.lib.common.lite.core._L_IService;
import nut.java.portable.lib.common.lite.lite.function.core._IFunction;
import nut.java.portable.lib.common.lite.lite.function.core._ISupplier;
import nut.java.portable.lib.common.lite.util.iterable._L_IIterable;

/**
 * Every static method of _L_HandlerCollection forwards here unchanged, so changing a signature
 * here means changing that facade too. The facade passes its varargs on as the T[] parameter,
 * which is a zero-length array when it is called with no elements. equals(a, b, isOrdered) selects
 * between the ordered and unordered comparisons. The createThreshold variants build the collection
 * from a function taking an Integer, not from a supplier.
 */
public interface _L_ICollectionService extends _L_IService {

    /**
     * <p>
     * 	shallowEquals.[interface]</p>
     *
     * @param a: collection a
     * @param b: collection b
     * @param <T>: Element of a collection
     * @return [boolean]: Result of the comparison
     */
    <T> boolean shallowEquals(_L_ICollection <T> a, _L_ICollection <T> b);

    /**
     * <p>
     * 	deepEqualsUnordered.[interface]</p>
     *
     * @param a: collection a
     * @param b: collection b
     * @param <T>: Element of a collection
     * @return [boolean]: Result of the comparison
     */
    <T> boolean deepEqualsUnordered(_L_ICollection <T> a, _L_ICollection <T> b);

    /**
     * <p>
     * 	deepEqualsOrdered.[interface]</p>
     *
     * @param a: collection a
     * @param b: collection b
     * @param <T>: Element of a collection
     * @return [boolean]: Result of the comparison
     */
    <T> boolean deepEqualsOrdered(_L_ICollection <T> a, _L_ICollection <T> b);

    /**
     * <p>
     * 	equals.</p>
     *
     * @param a: collection a
     * @param b: collection b
     * @param isOrdered: if is equals Ordered or not
     * @param <T>: Element of a collection
     * @return [boolean]: Result of the comparison
     */
    <T> boolean equals(_L_ICollection <T> a, _L_ICollection <T> b, boolean isOrdered);

    /**
     * <p>
     * 	equals.</p>
     *
     * @param a: collection a
     * @param b: collection b
     * @param <T>: Element of a collection
     * @return [boolean]: Result of the comparison
     */
    <T> boolean equals(_L_ICollection <T> a, _L_ICollection <T> b);

    /**
     * <p>
     * 	hashcode of a collection</p>
     *
     * @param a: collection a
     * @param <T>: Element of a collection
     * @return [int] : hashcode
     */
    <T> int hashCode(_L_ICollection <T> a);

    /**
     * <p>
     * 	toString.
     * give string of a collection's elements</p>
     *
     * @param a: collection a
     * @param <T>: Element of a collection
     * @return [String] : string content
     */
    <T> String toString(_L_IIterable <T> a);

    /**
     * <p>
     * 	create new collection from elements.</p>
     * @param supplier: create a specified collection
     * @param a: source array
     * @param <T>: Element of a collection
     */
    <T, A extends _L_ICollection<T>> A create(_ISupplier<A> supplier, T[] a);

    /**
     * <p>
     * 	create new collection from elements, sized by a threshold.</p>
     * @param function: create a specified collection
     * @param a: source array
     * @param <T>: Element of a collection
     */
    <T, A extends _L_ICollection<T>> A createThreshold(_IFunction<Integer, A> function, T[] a);

    /**
     * <p>
     * 	create new collection from collections.</p>
     * @param supplier: create a specified collection
     * @param a: source collection
     * @param <T>: Element of a collection
     */
    <T, A extends _L_ICollection<T>> A create(_ISupplier<A> supplier, _L_ICollection<T> a);

    /**
     * <p>
     * 	create new collection from collections, sized by a threshold.</p>
     * @param function: create a specified collection
     * @param a: source collection
     * @param <T>: Element of a collection
     */
    <T, A extends _L_ICollection<T>> A createThreshold(_IFunction<Integer, A> function, _L_ICollection<T> a);

    /**
     * <p>
     *  compute threshold with a size</p>
     * @param a: source size
     * */
    int computeThreshold(int a);
}
