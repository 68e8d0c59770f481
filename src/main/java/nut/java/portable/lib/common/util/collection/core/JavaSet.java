/*
 * Adapts a java.util.Set to _ISet: of wraps the given set without copying it, and api() returns
 * that same backing set.
 */
package nut.java.portable.lib.common.util.collection.core;

import java.util.Set;

import nut.java.portable.reflect.common.API;

/**
 * <p>
 * 描述: 实现{@link _ISet} 接口的抽象类
 */
@API
@SuppressWarnings({"unused", "all"})
public abstract class JavaSet<T, A extends Set<T>> extends JavaCollection<T, A> implements _ISet<T> {


    public static <T> _ISet<T> of(Set<T> set) {
        return new JavaSet<T, Set<T>>() {
            @Override
            protected Set<T> unbox() {
                return set;
            }
        };
    }

    @Override
    public Set<T> api() {
        return unbox();
    }
}
