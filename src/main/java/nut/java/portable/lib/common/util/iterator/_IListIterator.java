package nut.java.portable.lib.common.util.iterator;

import nut.java.portable.lib.common.lite.util.iterator._L_IListIterator;
import nut.java.portable.reflect.common.API;

@API
public interface _IListIterator<T> extends _IIterator<T>, _L_IListIterator<T>
{
    int nextIndex();

    int prevIndex();

    /**
     * Replaces the element last returned by {@link #next()} or {@link #prev()}.
     */
    void replace(T t);

    /**
     * Inserts the element before the element that {@link #next()} would return.
     */
    void add(T t);
}
