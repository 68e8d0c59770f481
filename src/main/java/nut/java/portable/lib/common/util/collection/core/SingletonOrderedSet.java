package nut.java.portable.lib.common.util.collection.core;

public class SingletonOrderedSet<T> extends SingletonSet<T> implements _IOrderedSet<T> {

    /**
     * Constructs a singleton ordered set with given element
     *
     * @param element -- element contained
     */
    public SingletonOrderedSet(T element) {
        super(element);
    }

}
