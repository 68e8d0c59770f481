package nut.java.portable.lib.common.util.collection.core;

import nut.java.portable.lib.common.lite.outer.util.collection._L_HandlerCollection;
import nut.java.portable.lib.common.lite.util.collection._L_ICollection;

/**
 * The {@link ArrayListStack} class is an extension of the {@link ArrayList} class, implementing the {@link _IStack} interface.
 * It provides the functionality of a stack data structure using the underlying array-backed list implementation.
 * The class is designed to handle elements of type T in a Last-In-First-Out (LIFO) manner.
 *
 * This class allows duplicate elements to be stored and supports various array-like operations
 * inherited from the {@link ArrayList} class. The default threshold of the stack can be set during initialization.
 *
 *
 * @param <T> the type of elements in the stack
 * @see ArrayList
 * @see _IStack
 */
public class ArrayListStack<T> extends ArrayList<T> implements _IStack<T> {
    /**
     * Constructs an empty {@link ArrayListStack} with the specified threshold.
     *
     * @param threshold The threshold value, indicating the initial capacity of the list.
     */
    public ArrayListStack(int threshold) {
        super(threshold);
    }

    /**
     * Constructs an empty {@link ArrayListStack} with the default capacity.
     */
    public ArrayListStack() {
        super();
    }

    /**
     * Creates an ArrayListStack instance from the specified elements.
     *
     * @param <T>      The type of the elements.
     * @param elements The elements to be added to the list.
     * @return An ArrayListStack containing the specified elements.
     */
    @SafeVarargs
    public static <T> ArrayListStack<T> of(T... elements) {
        // The constructor reference makes the factory build an ArrayListStack, so the result can
        // be used as an _IStack. Storage, growth and fail-fast checks are all inherited unchanged
        // from ArrayList.
        return _L_HandlerCollection.createThreshold(ArrayListStack::new, elements);
    }

    /**
     * Creates an ArrayListStack instance from the specified collection.
     *
     * @param <T>      The type of the elements.
     * @param elements The collection of elements to be added to the list.
     * @return An ArrayListStack containing the specified elements.
     */
    public static <T> ArrayListStack<T> from(_L_ICollection<T> elements) {
        return _L_HandlerCollection.createThreshold(ArrayListStack::new, elements);
    }
}
