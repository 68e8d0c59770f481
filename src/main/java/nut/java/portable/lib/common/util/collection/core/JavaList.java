/*
 * Adapts a java.util.List to _IList, with each subclass supplying the list through unbox(). Every
 * mutating method first calls getState().throwIfImmutable() and touches the list only when the
 * state is mutable; otherwise it returns null, false or nothing. Indexes pass through
 * computeIndex, which gets true for reads, replaces and removals and false for insertions and
 * subList bounds. subList and listIterator return views that check the parent's state, so changing
 * the parent's state also governs the views.
 */
package nut.java.portable.lib.common.util.collection.core;

import java.util.List;
import java.util.ListIterator;

import nut.java.portable.lib.common.core.State;
import nut.java.portable.lib.common.lite.lite.function.core._IComparator;
import nut.java.portable.lib.common.lite.util.collection._L_ICollection;
import nut.java.portable.lib.common.util.iterator.JavaListIterator;
import nut.java.portable.lib.common.util.iterator._IListIterator;
import nut.java.portable.reflect.common.API;

/**
 * <p>
 * 描述: 实现{@link _IList} 接口的抽象类
 */
@API
@SuppressWarnings({"unused", "all"})
public abstract class JavaList<T, A extends List<T>> extends JavaCollection<T, A> implements _IList<T> {

    /**
     * 创建一个新的{@link JavaList}
     *
     * @param list 要添加的{@link List}
     * @return 创建出来的 {@link JavaList}
     */
    public static <T> _IList<T> of(List<T> list) {
        // The list is not copied: unbox() returns the very list passed in.
        return new JavaList<T, List<T>>() {
            @Override
            protected List<T> unbox() {
                return list;
            }
        };
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public T replace(int index, T o) {
        // List.set returns the element that was at that position, so that element is the result;
        // null when the state is not mutable.
        return getState().throwIfImmutable().isMutable() ? unbox().set(computeIndex(index, true), o) : null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean addAll(int index, _L_ICollection<T> c) {
        // The && short-circuits, so the list is left untouched when the state is not mutable; c is
        // converted to a java.util collection with api().
        return getState().throwIfImmutable().isMutable() && unbox().addAll(computeIndex(index, false), c.api());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean add(int index, T o) {
        // List.add(int, E) returns nothing, so true is reported whenever the insert runs.
        if (getState().throwIfImmutable().isMutable()) {
            unbox().add(computeIndex(index, false), o);
            return true;
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void sort(_IComparator<T> c) {
        // The _IComparator is passed directly to List.sort.
        if (getState().throwIfImmutable().isMutable()) {
            unbox().sort(c);
        }
    }

    /**
     * 移除指定索引位置的元素。如果当前状态不是可变状态，则返回{@code null}
     *
     * @param index 要移除的元素的索引
     * @return 被移除的元素，或者{@code null}如果当前状态不是可变状态
     */
    @Override
    public T remove(int index) {
        // 检查当前列表状态，确保其为可变状态
        if (getState().throwIfImmutable().isMutable()) {
            // 调用remove方法，并传入计算出的实际索引位置
            return unbox().remove(computeIndex(index, true));
        }
        // 如果列表不是可变状态，返回null
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<T> apiList() {
        // Returns the backing list itself; changes made through it do not pass through the state
        // checks of this class.
        return unbox();
    }

    /**
     * 根据索引查找并返回对应的元素。
     *
     * @param index 要查找的元素的索引。
     * @return 对应索引的元素。
     */
    @Override
    public T find(int index) {
        // 计算索引并获取对应的元素
        return unbox().get(computeIndex(index, true));
    }

    /**
     * 返回一个子列表，该子列表包含了自指定起始索引到结束索引（不包括结束索引）之间的元素。
     *
     * @param fromIndex 子列表的起始索引。
     * @param toIndex   子列表的结束索引（不包括此索引的元素）。
     * @return 一个包含指定范围元素的子列表。
     */
    @Override
    public _IList<T> subList(int fromIndex, int toIndex) {

        // 获取指定范围内的子列表
        List<T> internalList = unbox().subList(computeIndex(fromIndex, false), computeIndex(toIndex, false));
        // 返回一个新的列表实例，其状态与当前列表相同，但包含子列表的元素
        return new JavaList<T, List<T>>() {
            // The sublist has no state of its own: it reads and writes the parent's, so freezing
            // either one freezes both.
            @Override
            public State getState() {
                return JavaList.this.getState();
            }

            @Override
            public void setState(State state) {
                JavaList.this.setState(state);
            }

            @Override
            protected List<T> unbox() {
                // internalList is the backing list's own subList view, so edits through it reach
                // the parent list.
                return internalList;
            }
        };
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public _IListIterator<T> listIterator() {
        // The backing iterator is created once, here; each mutating call made through the returned
        // iterator checks JavaList.this state at the time of that call.
        ListIterator<T> internalListIterator = unbox().listIterator();
        return new JavaListIterator<T, ListIterator<T>>() {
            @Override
            public void replace(T t) {
                if (JavaList.this.getState().throwIfImmutable().isMutable()) {
                    super.replace(t);
                }
            }

            @Override
            public void add(T t) {
                if (JavaList.this.getState().throwIfImmutable().isMutable()) {
                    super.add(t);
                }
            }

            @Override
            public void remove() {
                if (JavaList.this.getState().throwIfImmutable().isMutable()) {
                    super.remove();
                }
            }

            @Override
            protected ListIterator<T> unbox() {
                return internalListIterator;
            }
        };
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int indexOf(T o) {
        // Follows List.indexOf, giving -1 when o is absent.
        return unbox().indexOf(o);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int lastIndexOf(T o) {
        return unbox().lastIndexOf(o);
    }
}
