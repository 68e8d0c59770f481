/*
 * One-element queue whose remove() throws NutUnsupportedOperationException, because the size is
 * fixed at one.
 */
package nut.java.portable.lib.common.util.collection.core;

import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.lite.lite.exception.NutUnsupportedOperationException;

public class SingletonQueue<T> extends SingletonList<T> implements _IQueue<T> {

    public SingletonQueue(T element) {
        super(element);
    }

    @Override
    public T remove() {
        throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
    }

}
