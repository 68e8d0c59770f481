/*
 * Presents the keys of a set of _IEntry pairs as a set of keys. Lookups wrap a key in a key-only
 * entry with _IKeyEntry.of and ask the entry set, so matches depend on how that set compares such
 * entries. State, lock, size and order all come from the entry set. Removal and clearing pass
 * through to it after a state check, while adding a key is refused. Iteration wraps the entry
 * iterator and yields each entry's key, and the spliterator is built from that iterator and the
 * current size.
 */
package nut.java.portable.lib.common.util.collection.core;

import java.util.Set;

import nut.java.portable.lib.common.core.State;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.lite.lite.exception.NutUnsupportedOperationException;
import nut.java.portable.lib.common.lite.outer.reflect._L_HandlerClazz;
import nut.java.portable.lib.common.lite.outer.util.collection._L_HandlerCollection;
import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.lib.common.util.entry.core._IEntry;
import nut.java.portable.lib.common.util.entry.core._IKeyEntry;
import nut.java.portable.lib.common.util.iterator._IIterator;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.lib.common.util.spliterator.SizedSpliterator;
import nut.java.portable.lib.common.util.spliterator._ISpliterator;
import nut.java.portable.reflect.common.API;

/**
 * <p>
 * 描述: 基于键值对集合的键集合视图
 */
@API
@SuppressWarnings({"unused", "all"})
public class KeySet<T, A> extends _Object implements _ISet<T> {

    /**
     * {@inheritDoc}
     */
    @Override
    public State getState() {
        // The key set has no state of its own; it always reports the entry set's state.
        return internalEntrySet.getState();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public NutLock getLock() {
        return internalEntrySet.getLock();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setState(State state) {
        // Changing the state here changes it for the entry set, and for every other view that
        // shares that set.
        internalEntrySet.setState(state);
    }

    /**
     * 键的迭代器类
     *
     * @param <T> 迭代元素的类型
     * @param <A> 元素的伴生类型
     */
    public static class Iterator<T, A> extends _Object implements _IIterator<T> {
        /**
         * 内部维护的键集合对象
         */
        private final KeySet<T, A> internalKeySet;

        /**
         * {@inheritDoc}
         */
        @Override
        public NutLock getLock() {
            // Uses the lock of the wrapped entry iterator, not the key set's lock.
            return internalIterator.getLock();
        }

        /**
         * 内部维护的迭代器对象
         */
        private final _IIterator<_IEntry<T, A>> internalIterator;

        /**
         * 构造函数，初始化键集合和迭代器
         *
         * @param internalKeySet  内部维护的键集合
         * @param internalIterator 内部维护的迭代器
         */
        public Iterator(KeySet<T, A> internalKeySet, _IIterator<_IEntry<T, A>> internalIterator) {
            // The key set is kept only so that remove() can check its state.
            this.internalKeySet = internalKeySet;
            this.internalIterator = internalIterator;
        }

        /**
         * 移除元素
         * 如果当前集合是可变的，则移除当前迭代器指向的元素
         */
        @Override
        public void remove() {
            // The state check comes first; on success the current entry is removed, which drops
            // both the key and its value from the entry set.
            if (internalKeySet.getState().throwIfImmutable().isMutable()) {
                internalIterator.remove();
            }
        }

        /**
         * 获取下一个元素
         *
         * @return 下一个键
         */
        @Override
        public T next() {
            // Only the key of each entry is exposed; the value stays hidden.
            return internalIterator.next().key();
        }

        /**
         * 判断是否还有下一个元素
         *
         * @return 是否还有下一个元素
         */
        @Override
        public boolean hasNext() {
            return internalIterator.hasNext();
        }
    }

    /**
     * 内部维护的键值对集合
     */
    private final _ISet<_IEntry<T, A>> internalEntrySet;

    /**
     * 构造函数，初始化内部键值对集合
     *
     * @param internalEntrySet 键值对集合
     */
    public KeySet(_ISet<_IEntry<T, A>> internalEntrySet) {
        // The entry set is held by reference, so the view reflects later changes to it.
        this.internalEntrySet = internalEntrySet;
    }

    /**
     * 获取集合大小
     *
     * @return 集合大小
     */
    @Override
    public int size() {
        return internalEntrySet.size();
    }

    /**
     * 清空集合
     */
    @Override
    public void clear() {
        // Clearing the key view empties the whole entry set.
        if (getState().throwIfImmutable().isMutable()) {
            internalEntrySet.clear();
        }
    }

    /**
     * 判断集合是否有序
     *
     * @return 集合是否有序
     */
    @Override
    public boolean isOrdered() {
        return internalEntrySet.isOrdered();
    }

    /**
     * 查找指定键
     *
     * @param o 要查找的键
     * @return 找到的键，不存在时返回null
     */
    @Override
    public T find(T o) {
        _IEntry<T, A> entry;
        // Returns the key of the stored entry rather than o, so the caller gets the instance held
        // in the set; null when no entry matches.
        return (entry = internalEntrySet.find(_IKeyEntry.of(o))) == null ? null : entry.key();
    }

    /**
     * 判断集合是否包含指定键
     *
     * @param o 要判断的键
     * @return 集合是否包含指定键
     */
    @Override
    public boolean contains(T o) {
        return internalEntrySet.contains(_IKeyEntry.of(o));
    }

    /**
     * 添加元素
     * 不支持添加元素操作，抛出异常
     *
     * @param o 要添加的元素
     * @return 添加是否成功
     */
    @Override
    public boolean add(T o) {
        // 抛出不支持添加元素操作的异常
        if (getState().throwIfImmutable().isMutable()) {
            // A key alone has no value to go with it, so a mutable set throws
            // NutUnsupportedOperationException; false is returned only when the state check passes
            // without the state being mutable.
            throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
        }
        return false;
    }

    /**
     * 移除元素
     *
     * @param o 要移除的键
     * @return 移除是否成功
     */
    @Override
    public boolean remove(T o) {
        if (getState().throwIfImmutable().isMutable()) {
            // The key is wrapped as a key-only entry, so the whole matching entry is removed.
            return internalEntrySet.remove(_IKeyEntry.of(o));
        }
        return false;
    }

    /**
     * 返回集合的字符串表示
     *
     * @return 集合的字符串表示
     */
    @Override
    public String toString() {
        return _L_HandlerCollection.toString(this);
    }

    /**
     * 判断集合是否相等
     *
     * @param o 要比较的对象
     * @return 集合是否相等
     */
    @Override
    public boolean equals(Object o) {
        // Accepts only _ISet instances and passes false as the third argument of
        // _L_HandlerCollection.equals; null gives false.
        return this == o ||
                Optional.ofNullable(o)
                        .filterInstanceCast(_L_HandlerClazz.ofGeneric(_ISet.class))
                        .filter(set -> _L_HandlerCollection.equals(this, set, false))
                        .isPresent();
    }

    /**
     * 返回集合的哈希码
     *
     * @return 集合的哈希码
     */
    @Override
    public int hashCode() {
        // Computed from the keys that the iterator yields.
        return _L_HandlerCollection.hashCode(this);
    }

    /**
     * 获取迭代器
     *
     * @return 迭代器
     */
    @Override
    public _IIterator<T> iterator() {
        // Each call creates a new iterator bound to this view, so its remove() follows this view's
        // state.
        return new Iterator<>(this, internalEntrySet.iterator());
    }

    /**
     * 获取分割器
     *
     * @return 分割器
     */
    @Override
    public _ISpliterator<T> spliterator() {
        // The size is read once, when the spliterator is created. For example, three entries give
        // a size of 3, even if entries are removed later.
        return new SizedSpliterator<>(iterator(), size(), 0);
    }

    /**
     * 获取API接口的Set集合
     *
     * @return API接口的Set集合
     */
    @Override
    public Set<T> api() {
        // Unlike JavaSet, there is no java.util.Set behind this view, so APISet wraps the view
        // itself.
        return APISet.of(this);
    }
}
