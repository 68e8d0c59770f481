package nut.java.portable.lib.common.util.collection.core;

import nut.java.portable.lib.common.lite.outer.util.collection._L_HandlerCollection;
import nut.java.portable.lib.common.lite.util.collection._L_ICollection;

/**
 * The {@link ArrayListDequeue} class is a specialized implementation of {@link _IDequeue} that extends
 * the functionality of the {@link ArrayList} class. It represents a double-ended queue (dequeue)
 * that allows duplicate elements.
 *
 * This class is designed to serve as a double-ended queue with the following features:
 * - Implements the {@link _IDequeue} interface.
 * - Extends the {@link ArrayList} class to leverage the array-like structure.
 *
 * @param <T> The type of elements in the dequeue.
 */
public class ArrayListDequeue<T> extends ArrayList<T> implements _IDequeue<T> {
    /**
     * Constructs an empty {@link ArrayListDequeue} with the specified threshold.
     *
     * @param threshold The threshold value, indicating the initial capacity of the list.
     */
    public ArrayListDequeue(int threshold) {
        super(threshold);
    }

    /**
     * Constructs an empty {@link ArrayListDequeue} with the default capacity.
     */
    public ArrayListDequeue() {
        super();
    }

    /**
     * Creates an {@link ArrayListDequeue} instance from the specified elements.
     *
     * @param <T>      The type of the elements.
     * @param elements The elements to be added to the list.
     * @return An ArrayListDequeue containing the specified elements.
     */
    @SafeVarargs
    public static <T> ArrayListDequeue<T> of(T... elements) {
        return _L_HandlerCollection.createThreshold(ArrayListDequeue::new, elements);
    }

    /**
     * Creates an {@link ArrayListDequeue} instance from the specified collection.
     *
     * @param <T>      The type of the elements.
     * @param elements The collection of elements to be added to the list.
     * @return An ArrayListDequeue containing the specified elements.
     */
    public static <T> ArrayListDequeue<T> from(_L_ICollection<T> elements) {
        return _L_HandlerCollection.createThreshold(ArrayListDequeue::new, elements);
    }

    /**
     * Removes the head element by advancing the start offset of the internal array.
     */
    @Override
    public T remove() {
        // Head removal moves startIndex past the element instead of shifting the rest, and it
        // leaves modificationCount unchanged, unlike rearrangeTable. The vacated leading slots are
        // reclaimed only when rearrangeTable empties the list or allocates a new array, or on
        // clear().
        if (getState().throwIfImmutable().isMutable()) {
            // The head is read before startIndex advances, because find(0) is relative to it.
            T element = find(0);
            startIndex++;
            return element;
        } else {
            return null;
        }
    }
}
