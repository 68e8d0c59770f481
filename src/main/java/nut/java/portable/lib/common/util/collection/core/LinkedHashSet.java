package nut.java.portable.lib.common.util.collection.core;

import java.util.List;
import java.util.Set;

import nut.java.portable.lib.common.core.State;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.exception.NutIllegalStateException;
import nut.java.portable.lib.common.lite.lite.function.bi._IBiPredicate;
import nut.java.portable.lib.common.lite.lite.function.core._IComparator;
import nut.java.portable.lib.common.lite.lite.function.core._IToIntFunction;
import nut.java.portable.lib.common.lite.outer.handler._L_HandlerObject;
import nut.java.portable.lib.common.lite.outer.reflect._L_HandlerClazz;
import nut.java.portable.lib.common.lite.outer.util.collection._L_HandlerCollection;
import nut.java.portable.lib.common.lite.util.collection._L_ICollection;
import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.lib.common.util.iterator._IIterator;
import nut.java.portable.lib.common.util.iterator._IListIterator;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.lib.common.util.spliterator._ISpliterator;
import nut.java.portable.reflect.common.API;

/**
 * <p>描述: 有序+快
 */
@API
@SuppressWarnings({"unused", "all"})
public class LinkedHashSet<T> extends HashSet<T> implements _IDistinctList<T> {

    /**
     * 用于迭代器的列表迭代器类
     *
     * @param <A> 元素类型
     */
    protected static class ListIterator<A> extends _Object implements _IListIterator<A> {

        /**
         * The iterator walks the order list directly. lastIndex is -1 when no element has been
         * returned since the last remove or add, and remove and replace need a valid value.
         */
        @Override
        public NutLock getLock() {
            return internalListIterator.getLock();
        }

        /**
         * 内部列表迭代器
         */
        private final _IListIterator<A> internalListIterator;

        /**
         * 内部使用的LinkedHashSet实例
         */
        private final LinkedHashSet<A> internalLinkedHashSet;

        /**
         * 上次操作的索引，初始为-1
         */
        private int lastIndex = -1;

        /**
         * 构造方法，初始化内部列表迭代器
         *
         * @param internalLinkedHashSet 内部使用的LinkedHashSet
         */
        public ListIterator(LinkedHashSet<A> internalLinkedHashSet) {
            // 确保传入的LinkedHashSet不为null
            this.internalLinkedHashSet = _HandlerObject.requireNonNull(internalLinkedHashSet);
            // 初始化内部列表迭代器
            internalListIterator = this.internalLinkedHashSet.elements.listIterator();
        }

        /**
         * 判断是否还有下一个元素
         *
         * @return 如果有下一个元素，返回true；否则返回false
         */
        @Override
        public boolean hasNext() {
            return internalListIterator.hasNext();
        }

        /**
         * 获取下一个元素
         *
         * @return 下一个元素
         */
        @Override
        public A next() {
            // 记录将返回的下一个元素的索引
            lastIndex = internalListIterator.nextIndex();
            // 返回下一个元素
            return internalListIterator.next();
        }

        /**
         * 移除元素
         */
        @Override
        public void remove() {
            // The element is fetched by lastIndex before the list iterator removes it. After that
            // removal the same index points at the next element. The hash part is changed with
            // skipLinkedList set to true, and the list slot is removed through the iterator so its
            // cursor stays consistent.
            if (internalLinkedHashSet.getState().throwIfImmutable().isMutable()) {
                // 如果上次操作索引无效，抛出异常
                if (lastIndex == -1) {
                    throw _HandlerException.newOptionInstance(NutIllegalStateException::new, "iterator");
                }
                // 从内部LinkedHashSet中移除当前元素
                internalLinkedHashSet.remove(internalLinkedHashSet.find(lastIndex), true);
                // 从内部列表迭代器中移除元素
                internalListIterator.remove();
                // 重置上次操作索引
                lastIndex = -1;
            }
        }

        /**
         * 替换当前元素
         *
         * @param a 新的元素
         */
        @Override
        public void replace(A a) {
            // tryReplace with true only updates the hash part, and the list slot is then set
            // through the iterator. If the new value is already present, nothing changes and no
            // exception is thrown. lastIndex is kept, so replace can be called again.
            if (internalLinkedHashSet.getState().throwIfImmutable().isMutable()) {
                // 如果上次操作索引无效，抛出异常
                if (lastIndex == -1) {
                    throw _HandlerException.newOptionInstance(NutIllegalStateException::new, "iterator");
                }
                // 尝试替换内部LinkedHashSet中的元素
                if (internalLinkedHashSet.tryReplace(lastIndex, a, true)) {
                    // 替换内部列表迭代器中的元素
                    internalListIterator.replace(a);
                }
            }
        }

        /**
         * 添加新的元素
         *
         * @param a 新的元素
         */
        @Override
        public void add(A a) {
            // The -1 index is never used, because skipLinkedList short-circuits the list insert.
            // The element goes into the list at the cursor. A duplicate is not added anywhere.
            // After add, remove and replace throw until next or prev is called.
            if (internalLinkedHashSet.getState().throwIfImmutable().isMutable()) {
                // 尝试在内部LinkedHashSet中添加元素
                if (internalLinkedHashSet.add(-1, a, true)) {
                    // 在内部列表迭代器中添加元素
                    internalListIterator.add(a);
                }
                // 重置上次操作索引
                lastIndex = -1;
            }
        }

        /**
         * 获取上一个元素
         *
         * @return 上一个元素
         */
        @Override
        public A prev() {
            // 记录将返回的上一个元素的索引
            lastIndex = internalListIterator.prevIndex();
            // 返回上一个元素
            return internalListIterator.prev();
        }

        /**
         * 获取下一个元素的索引
         *
         * @return 下一个元素的索引
         */
        @Override
        public int nextIndex() {
            return internalListIterator.nextIndex();
        }

        /**
         * 获取上一个元素的索引
         *
         * @return 上一个元素的索引
         */
        @Override
        public int prevIndex() {
            return internalListIterator.prevIndex();
        }

        /**
         * 判断是否还有上一个元素
         *
         * @return 如果有上一个元素，返回true；否则返回false
         */
        @Override
        public boolean hasPrev() {
            return internalListIterator.hasPrev();
        }
    }

    /**
     * 用于存储元素的内部列表，保持元素的顺序
     */
    private final _IList<T> elements = new LinkedList<>();

    /**
     * 设置当前集合的状态。
     *
     * @param state 要设置的状态。
     */
    @Override
    public void setState(State state) {
        // 设置集合自身的状态
        super.setState(state);
        // 设置内部元素列表的状态
        elements.setState(state);
    }

    /**
     * 使用指定的阈值、负载因子和比较函数等构造一个新的{@link LinkedHashSet}。
     *
     * @param threshold         集合的容量
     * @param loadFactor        负载因子
     * @param equalPredicate    用于比较元素的双谓词函数
     * @param hashCodeFunction  用于计算元素哈希值的函数
     */
    public LinkedHashSet(int threshold, float loadFactor, _IBiPredicate<T, T> equalPredicate, _IToIntFunction<T> hashCodeFunction) {
        // The hash part inherited from HashSet holds membership, and the elements list holds
        // order. Each element appears once in both. Every write changes the hash part first and
        // touches the list only if that change succeeded, so a duplicate never reaches the list.
        // setState sets the list's state after the set's own, keeping the two in step.
        super(threshold, loadFactor, equalPredicate, hashCodeFunction);
    }

    /**
     * 使用默认的负载因子和阈值构造一个新的{@link LinkedHashSet}。
     *
     * @param equalPredicate    用于比较元素的双谓词函数
     * @param hashCodeFunction  用于计算元素哈希值的函数
     */
    public LinkedHashSet(_IBiPredicate<T, T> equalPredicate, _IToIntFunction<T> hashCodeFunction) {
        this(0, 0.0F, equalPredicate, hashCodeFunction);
    }

    /**
     * 使用指定的阈值和负载因子构造一个新的{@link LinkedHashSet}。
     *
     * @param threshold  集合的容量
     * @param loadFactor 负载因子
     */
    public LinkedHashSet(int threshold, float loadFactor) {
        super(threshold, loadFactor);
    }

    /**
     * 使用给定的容量初始化{@link LinkedHashSet}。
     *
     * @param threshold 集合的容量
     */
    public LinkedHashSet(int threshold) {
        this(threshold, 0.0F);
    }

    /**
     * 构造一个默认大小的{@link LinkedHashSet}。
     */
    public LinkedHashSet() {
        this(0);
    }

    /**
     * 使用给定的元素数组创建一个{@link LinkedHashSet}。
     *
     * @param elements 元素数组
     * @return 一个包含给定元素的{@link LinkedHashSet}
     */
    @SafeVarargs
    public static <T> LinkedHashSet<T> of(T... elements) {
        // Elements are added in array order. Later duplicates are dropped, so the first occurrence
        // keeps its position.
        return _L_HandlerCollection.createThreshold(LinkedHashSet::new, elements);
    }

    /**
     * 从给定的集合创建一个{@link LinkedHashSet}。
     *
     * @param elements 包含要添加到{@link LinkedHashSet}的元素的集合
     * @return 一个包含给定集合中所有元素的{@link LinkedHashSet}
     */
    public static <T> LinkedHashSet<T> from(_L_ICollection<T> elements) {
        return _L_HandlerCollection.createThreshold(LinkedHashSet::new, elements);
    }

    /**
     * 使用引用相等性创建一个{@link LinkedHashSet}。
     *
     * @return 一个使用引用相等性的{@link LinkedHashSet}
     */
    public static <T> LinkedHashSet<T> ofIdentity() {
        return ofIdentity(0);
    }

    /**
     * 使用指定的阈值和引用相等性创建一个{@link LinkedHashSet}。
     *
     * @param threshold 集合的容量
     * @return 一个使用引用相等性的{@link LinkedHashSet}
     */
    public static <T> LinkedHashSet<T> ofIdentity(int threshold) {
        return ofIdentity(threshold, 0.0F);
    }

    /**
     * 使用指定的阈值、负载因子和引用相等性创建一个{@link LinkedHashSet}。
     *
     * @param threshold  集合的容量
     * @param loadFactor 负载因子
     * @return 一个使用引用相等性的{@link LinkedHashSet}
     */
    public static <T> LinkedHashSet<T> ofIdentity(int threshold, float loadFactor) {
        // Identity equality and identity hash codes keep equal but distinct objects as separate
        // elements.
        return new LinkedHashSet<>(threshold, loadFactor, _L_HandlerObject::identityEquals, _L_HandlerObject::identityHashCode);
    }

    /**
     * 使用给定的元素数组和引用相等性创建一个{@link LinkedHashSet}。
     *
     * @param elements 元素数组
     * @return 一个使用引用相等性的{@link LinkedHashSet}
     */
    @SafeVarargs
    public static <T> LinkedHashSet<T> ofIdentity(T... elements) {
        return _L_HandlerCollection.createThreshold(LinkedHashSet::ofIdentity, elements);
    }

    /**
     * 从给定的集合和引用相等性创建一个{@link LinkedHashSet}。
     *
     * @param elements 包含要添加到{@link LinkedHashSet}的元素的集合
     * @return 一个使用引用相等性的{@link LinkedHashSet}
     */
    public static <T> LinkedHashSet<T> fromIdentity(_L_ICollection<T> elements) {
        return _L_HandlerCollection.createThreshold(LinkedHashSet::ofIdentity, elements);
    }

    /**
     * 对内部元素列表进行排序。
     *
     * @param c 用于排序的比较器
     */
    @Override
    public void sort(_IComparator<T> c) {
        // 进行排序
        if (getState().throwIfImmutable().isMutable()) {
            // Only the order changes, so the hash part is left alone. sort, reverse and swap all
            // work on the list only.
            elements.sort(c);
        }
    }

    /**
     * 删除指定索引处的元素。
     *
     * @param index 要删除的元素的索引
     * @return 被删除的元素
     */
    @Override
    public T remove(int index) {
        // The element is read by index first and then removed by value, which updates both the
        // hash part and the list. In a non-mutable state this returns null.
        if (getState().throwIfImmutable().isMutable()) {
            // 删除指定索引处的元素
            T element = find(index);
            remove(element);
            return element;
        }
        return null;
    }

    /**
     * 交换内部列表中两个元素的位置。
     *
     * @param i 第一个元素的索引
     * @param a 第二个元素的索引
     */
    @Override
    public void swap(int i, int a) {
        // 交换两个元素
        elements.swap(i, a);
    }

    /**
     * 获取指定索引处的元素。
     *
     * @param index 要获取的元素的索引
     * @return 指定索引处的元素
     */
    @Override
    public T find(int index) {
        // 获取指定索引处的元素
        return elements.find(index);
    }

    /**
     * 在指定索引处插入元素。
     *
     * @param index 要插入元素的索引
     * @param o     要插入的元素
     * @return 如果成功插入，返回true；否则返回false。
     */
    @Override
    public boolean add(int index, T o) {
        // 添加指定索引处的元素
        return add(index, o, false);
    }

    /**
     * 替换指定索引处的元素。
     *
     * @param index 要替换的元素的索引
     * @param o     要替换为的新元素
     * @return 被替换的原始元素
     */
    @Override
    public T replace(int index, T o) {
        // 尝试替换指定索引处的元素
        return tryReplace(index, o, true) ? elements.replace(index, o) : null;
    }

    /**
     * 检查集合是否是有序的。
     *
     * @return 如果集合是有序的，返回true；否则返回false。
     */
    @Override
    public boolean isOrdered() {
        // Order always comes from the elements list. add(T) appends at the end, and add(int, T)
        // inserts at the index.
        return true;
    }

    /**
     * 移除集合中的一个元素。
     *
     * @param o 要移除的元素
     * @return 如果成功移除，返回true；否则返回false。
     */
    @Override
    public boolean remove(T o) {
        // 移除指定元素
        return remove(o, false);
    }

    /**
     * 向集合中添加一个元素。
     *
     * @param o 要添加的元素
     * @return 如果成功添加，返回true；否则返回false。
     */
    @Override
    public boolean add(T o) {
        // 添加一个元素
        return super.add(o) && elements.add(o);
    }

    /**
     * 反转内部元素列表。
     */
    @Override
    public void reverse() {
        // 反转内部元素列表
        if (getState().throwIfImmutable().isMutable()) {
            elements.reverse();
        }
    }

    /**
     * 返回集合的字符串表示。
     *
     * @return 集合的字符串表示
     */
    @Override
    public String toString() {
        // 返回元素列表的字符串表示
        return elements.toString();
    }

    /**
     * 获取一个{@link _IListIterator}，用于迭代内部元素列表。
     *
     * @return 一个{@link _IListIterator}
     */
    @Override
    public _IListIterator<T> listIterator() {
        // 返回一个列表迭代器
        return new ListIterator<>(this);
    }

    /**
     * 获取一个{@link _IIterator}，用于迭代内部元素列表。
     *
     * @return 一个{@link _IIterator}
     */
    @Override
    public _IIterator<T> iterator() {
        // 返回一个列表迭代器
        return listIterator();
    }

    /**
     * 获取一个{@link _ISpliterator}，用于分割内部元素列表。
     *
     * @return 一个{@link _ISpliterator}
     */
    @Override
    public _ISpliterator<T> spliterator() {
        // 返回元素列表的分割器
        return elements.spliterator();
    }

    /**
     * 清空集合中的所有元素。
     */
    @Override
    public void clear() {
        // 清空集合
        super.clear();
        // 清空内部元素列表
        elements.clear();
    }

    /**
     * 检查当前集合是否等于给定的对象。
     *
     * @param o 要比较的对象
     * @return 如果当前集合等于给定的对象，则返回true，否则返回false
     */
    @Override
    public boolean equals(Object o) {
        // Only an _IList can compare equal, so a plain set with the same elements is rejected.
        return this == o || Optional.ofNullable(o)
                .filterInstanceCast(_L_HandlerClazz.ofGeneric(_IList.class))
                .filter(list -> _L_HandlerCollection.equals(this, list, true))
                .isPresent();
    }

    /**
     * 获取集合的API视图，以Set形式返回。
     *
     * @return 集合的API视图（Set形式）
     */
    @Override
    public Set<T> api() {
        // Both java views wrap this object, so writes made through them keep the hash part and the
        // list in step.
        return APISet.of(this);
    }

    /**
     * 获取集合的API视图，以List形式返回。
     *
     * @return 集合的API视图（List形式）
     */
    @Override
    public List<T> apiList() {
        return APIList.of(this);
    }

    /**
     * 在指定索引处添加一个元素。
     *
     * @param index           要添加元素的索引
     * @param o               要添加的元素
     * @param skipLinkedList  如果设置为true，则不操作内部链表
     * @return 如果成功添加，则返回true，否则返回false
     */
    protected boolean add(int index, T o, boolean skipLinkedList) {
        // 确保集合中不存在重复元素
        return super.add(o) && (skipLinkedList || elements.add(index, o));
    }

    /**
     * 在指定索引处尝试替换一个元素。
     *
     * @param index           要替换元素的索引
     * @param o               新元素
     * @param skipLinkedList  如果设置为true，则不操作内部链表
     * @return 如果替换成功，则返回true，否则返回false
     */
    protected boolean tryReplace(int index, T o, boolean skipLinkedList) {
        // 如果集合中已经包含新元素，则不进行替换
        if (getState().throwIfImmutable().isMutable() && !contains(o)) {
            // 移除原元素
            if (remove(find(index), skipLinkedList)) {
                // 添加新元素
                add(index, o, skipLinkedList);
            }
            // Worked example: with [a, b, c], tryReplace(1, d, false) removes b to give [a, c],
            // then inserts d at 1 to give [a, d, c]. If the new value is already present, even
            // when it equals the element at the index, this returns false and nothing changes. A
            // non-mutable state also returns false. With skipLinkedList set to true, only the hash
            // part is updated and the caller must set the list slot.
            return true;
        }
        return false;
    }

    /**
     * 从集合中移除一个元素。
     *
     * @param o                要移除的元素
     * @param skipLinkedList   如果设置为true，则不操作内部链表
     * @return 如果成功移除，则返回true，否则返回false
     */
    protected boolean remove(T o, boolean skipLinkedList) {
        // 如果集合中存在该元素，则移除
        return super.remove(o) && (skipLinkedList || elements.remove(o));
    }
}
