/*
 * Gives LinkedList the deque type; both factories build through _L_HandlerCollection.create with
 * this constructor, and remove() takes the head through remove(0), which walks zero steps from the
 * first node.
 */
package nut.java.portable.lib.common.util.collection.core;

import nut.java.portable.lib.common.lite.outer.util.collection._L_HandlerCollection;
import nut.java.portable.lib.common.lite.util.collection._L_ICollection;

public class LinkedListDequeue<T> extends LinkedList<T> implements _IDequeue<T> {

    @SafeVarargs
    public static <T> LinkedListDequeue<T> of(T... elements) {
        return _L_HandlerCollection.create(LinkedListDequeue::new, elements);
    }

    public static <T> LinkedListDequeue<T> from(_L_ICollection<T> elements) {
        return _L_HandlerCollection.create(LinkedListDequeue::new, elements);
    }

    @Override
    public T remove() {
        return remove(0);
    }

}
