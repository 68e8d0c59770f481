/*
 * Empty list exposed as a queue.
 */
package nut.java.portable.lib.common.util.collection.core;

import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.lite.lite.exception.NutUnsupportedOperationException;

public class EmptyQueue<T> extends EmptyList<T> implements _IQueue<T>
{
    /**
     * Taking the head always fails, as no element can ever be present.
     */
    @Override public T remove(){throw _HandlerException.newInstance(NutUnsupportedOperationException::new);}
}
