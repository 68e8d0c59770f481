package nut.java.portable.lib.common.function;

import nut.java.portable.lib.common.core._IBuilder;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.function.core._IConsumer;
import nut.java.portable.lib.common.lite.lite.function.core._IFunction;
import nut.java.portable.lib.common.lite.lite.function.core._IPredicate;
import nut.java.portable.lib.common.lite.outer.handler._L_HandlerObject;

/**
 * 将多个{@link _IPredicate}通过逻辑运算，生成新的{@link _IPredicate}。是{@link _IPredicate}的链式扩展。除逻辑运算以外，还自带了一些常用判别方法
 *
 * @param <T> 判据中的参数类型。
 * @see _IPredicate
 */
@SuppressWarnings("all")
public class PredicateBuilder<T> extends _Object implements _IBuilder<_IPredicate<T>>, _IPredicate<T>, _IConsumer<T> {
    /** 当前构造器持有的判据。 */
    protected final _IPredicate<T> internalPredicate;

    /**
     * 构建一个判别构造器。
     *
     * @param predicate {@link _IPredicate}实例
     * @see _HandlerObject#requireNonNull(Object)
     */
    public PredicateBuilder(_IPredicate<T> predicate) {
        // This is the only place the field is set and it is final, so a builder always tests the
        // same predicate. Every combinator below returns a new builder instead of changing this
        // one.
        this.internalPredicate = _HandlerObject.requireNonNull(predicate);
    }

    /**
     * 构建一个判别构造器
     *
     * @param mapper           映射方法
     * @param internalPredicate 判据内容
     * @param <T>              输入参数类型
     * @param <A>              映射后的值的类型
     * @return 构造器的新实例
     */
    public static <T, A> PredicateBuilder<T> test(
            _IFunction<T, A> mapper,
            _IPredicate<A> internalPredicate) {
        // The mapper runs once per test, before the predicate, and its result is handed on
        // unchecked, null included.
        return new PredicateBuilder<>(element -> internalPredicate.test(mapper.exec(element)));
    }

    /**
     * 构建一个否定判别
     *
     * @param internalPredicate 判据内容
     * @param <T>              输入参数类型
     * @return 构造器的新实例
     * @see _IPredicate#negate()
     */
    public static <T> PredicateBuilder<T> not(_IPredicate<T> internalPredicate) {
        // Gives the same result as negate() on a builder, without having to build one first.
        return new PredicateBuilder<>(element -> !internalPredicate.test(element));
    }

    /**
     * 构建一个判断对象是否是Null的数据判别
     *
     * @param <T> 输入参数类型
     * @return 构造器的新实例
     * @see _HandlerObject#isNull(Object)
     */
    public static <T> PredicateBuilder<T> isNull() {
        return new PredicateBuilder<>(_L_HandlerObject::isNull);
    }

    /**
     * 构建一个判断对象是否不是Null的数据判别
     *
     * @param <T> 输入参数类型
     * @return 构造器的新实例
     * @see _HandlerObject#nonNull(Object)
     */
    public static <T> PredicateBuilder<T> nonNull() {
        return new PredicateBuilder<>(_L_HandlerObject::nonNull);
    }

    /**
     * 构建一个否定判别
     *
     * @param mapper           映射方法
     * @param internalPredicate 判据内容
     * @param <T>              输入参数类型
     * @param <A>              映射后的值的类型
     * @return 构造器的新实例
     * @see _IPredicate#negate()
     */
    public static <T, A> PredicateBuilder<T> not(
            _IFunction<T, A> mapper,
            _IPredicate<A> internalPredicate) {
        return new PredicateBuilder<>(element -> !internalPredicate.test(mapper.exec(element)));
    }

    /**
     * 构建一个数据逻辑判别。判断输入值，是否与给定列表中的某个对象相等。
     * <p>
     * 遍历给定数组，逐个判断是否相等，只要给定数组中存在相等对象，就返回true。
     *
     * @param array 给定对象集合。
     * @param <T>   输入参数类型
     * @return 构造器的新实例
     * @see _HandlerObject#equals(Object, Object)
     */
    @SafeVarargs
    public static <T> PredicateBuilder<T> in(T... array) {
        // An empty array gives a predicate that is always false. The varargs array is captured,
        // not copied, so later changes to an array passed in explicitly show up in later tests.
        return new PredicateBuilder<>(element -> {
            for (final T expectedElement : array) {
                if (_HandlerObject.equals(element, expectedElement)) {
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * 构建一个数据逻辑判别。判断输入值，是否与给定列表中的所有对象均不相等。
     * <p>
     * 遍历给定数组，逐个判断是否相等，只要给定数组中存在相等对象，就返回false。
     *
     * @param array 给定对象集合。
     * @param <T>   输入参数类型
     * @return 构造器的新实例
     * @see _HandlerObject#equals(Object, Object)
     */
    @SafeVarargs
    public static <T> PredicateBuilder<T> notIn(T... array) {
        // An empty array gives a predicate that is always true; the array is captured the same way
        // as in in().
        return new PredicateBuilder<>(element -> {
            for (final T unexpectedElement : array) {
                if (_HandlerObject.equals(element, unexpectedElement)) {
                    return false;
                }
            }
            return true;
        });
    }

    /**
     * 构建一个数据逻辑判别。判断输入值，是否与给定对象相等。
     *
     * @param other 给定对象。
     * @param <T>   输入参数类型
     * @return 构造器的新实例
     * @see _HandlerObject#equals(Object, Object)
     */
    public static <T> PredicateBuilder<T> equalTo(Object other) {
        // other is typed Object, so the comparison is not limited to values of type T.
        return new PredicateBuilder<>(source ->
                _HandlerObject.equals(source, other));
    }

    /**
     * 构建一个数据逻辑判别。判断输入值，是否与给定对象相等。
     *
     * @param other            给定对象。
     * @param objectExtractor 输入值，经由该方法映射为对比值
     * @param <T>              输入参数类型
     * @return 构造器的新实例
     * @see _HandlerObject#equals(Object, Object)
     */
    public static <T, A> PredicateBuilder<T> equalTo(
            _IFunction<T, A> objectExtractor,
            A other) {
        // Maps first, then compares the mapped value. For example, with a mapper from string to
        // length and other 3, "abc" passes and "ab" does not.
        return test(objectExtractor, equalTo(other));
    }

    /**
     * 构建一个恒等判别。此判别总是返回true。等价于{@link #identity(boolean)}
     *
     * @param <T> 输入参数类型
     * @return 构造器的新实例
     */
    public static <T> PredicateBuilder<T> alwaysTrue() {
        return identity(true);
    }

    /**
     * 构建一个恒等判别。此判别总是返回false。等价于{@link #identity(boolean)}
     *
     * @param <T> 输入参数类型
     * @return 构造器的新实例
     */
    public static <T> PredicateBuilder<T> alwaysFalse() {
        return identity(false);
    }

    /**
     * 构建一个恒等判别。如果声明true，此判别总是返回true，反之亦然。
     *
     * @param condition 恒定值。
     * @param <T>       输入参数类型
     * @return 构造器的新实例
     */
    public static <T> PredicateBuilder<T> identity(boolean condition) {
        // The input is never looked at, so any value, null included, gets the fixed answer.
        return new PredicateBuilder<>(element -> condition);
    }

    /**
     * 当前的判别和给定的新判别通过AND运算合并为新的判别。当且仅当两个判别均返回true时，新判别返回true。
     *
     * @param newPredicate 判据
     * @return 构造器的新实例
     * @see _IPredicate#and(_IPredicate)
     */
    public PredicateBuilder<T> and(_IPredicate<T> newPredicate) {
        // Only the upstream predicate is captured, so the new builder holds no reference to this
        // one.
        final var upstreamPredicate = this.internalPredicate;

        // && short-circuits, so newPredicate is not called when the upstream test is false.
        return new PredicateBuilder<>(element ->
                upstreamPredicate.test(element) && newPredicate.test(element));
    }

    /**
     * 当前的判别和给定的新判别通过OR运算合并为新的判别。当两个判别任一返回true时，新判别返回true。
     *
     * @param newPredicate 判据
     * @return 构造器的新实例
     * @see _IPredicate#or(_IPredicate)
     */
    public PredicateBuilder<T> or(_IPredicate<T> newPredicate) {
        final var upstreamPredicate = this.internalPredicate;

        // || short-circuits, so newPredicate is only called when the upstream test is false.
        return new PredicateBuilder<>(element ->
                upstreamPredicate.test(element) || newPredicate.test(element));
    }

    /**
     * 当前的判别和给定的新判别通过XOR运算合并为新的判别。当且仅当两个判别返回不同值时，新判别返回true。
     *
     * @param newPredicate 判据
     * @return 构造器的新实例
     */
    public PredicateBuilder<T> xor(_IPredicate<T> newPredicate) {
        final var upstreamPredicate = this.internalPredicate;

        // ^ does not short-circuit, so both predicates always run, side effects included.
        return new PredicateBuilder<>(element ->
                upstreamPredicate.test(element) ^ newPredicate.test(element));
    }

    /**
     * 当前的判别和给定的新判别通过AND运算合并为新的判别。当且仅当两个判别均返回true时，新判别返回true。
     *
     * @param transformer  输入值转换方法。
     * @param newPredicate 判据
     * @return 构造器的新实例
     * @see _IPredicate#and(_IPredicate)
     */
    public <A> PredicateBuilder<T> and(
            _IFunction<T, A> transformer,
            _IPredicate<A> newPredicate) {
        final var upstreamPredicate = this.internalPredicate;

        // The transformer runs only when the upstream test passes, so it never sees inputs the
        // upstream rejects.
        return new PredicateBuilder<>(element ->
                upstreamPredicate.test(element) && newPredicate.test(transformer.exec(element)));
    }

    /**
     * 当前的判别和给定的新判别通过OR运算合并为新的判别。当两个判别任一返回true时，新判别返回true。
     *
     * @param transformer  输入值转换方法。
     * @param newPredicate 判据
     * @return 构造器的新实例
     * @see _IPredicate#or(_IPredicate)
     */
    public <A> PredicateBuilder<T> or(
            _IFunction<T, A> transformer,
            _IPredicate<A> newPredicate) {
        final var upstreamPredicate = this.internalPredicate;

        // The transformer runs only when the upstream test fails.
        return new PredicateBuilder<>(element ->
                upstreamPredicate.test(element) || newPredicate.test(transformer.exec(element)));
    }

    /**
     * 当前的判别和给定的新判别通过XOR运算合并为新的判别。当且仅当两个判别返回不同值时，新判别返回true。
     *
     * @param transformer  输入值转换方法。
     * @param newPredicate 判据
     * @return 构造器的新实例
     */
    public <A> PredicateBuilder<T> xor(
            _IFunction<T, A> transformer,
            _IPredicate<A> newPredicate) {
        final var upstreamPredicate = this.internalPredicate;

        // Both sides always run here, so the transformer sees every input.
        return new PredicateBuilder<>(element ->
                upstreamPredicate.test(element) ^ newPredicate.test(transformer.exec(element)));
    }

    /**
     * 当前的判别结果取反
     *
     * @return 构造器的新实例
     * @see _IPredicate#negate()
     */
    @Override
    public PredicateBuilder<T> negate() {
        final var upstreamPredicate = this.internalPredicate;

        return new PredicateBuilder<>(element -> !upstreamPredicate.test(element));
    }

    @Override
    public void perform(T t) {
        // The test result is dropped; when this builder is used as a consumer, only the
        // predicate's side effects matter.
        internalPredicate.test(t);
    }

    @Override
    public _IPredicate<T> build() {
        // Returns the wrapped predicate rather than this builder, so the result has none of the
        // chaining methods.
        return this.internalPredicate;
    }

    /**
     * 使用当前的判据链接口判断参数。
     *
     * @param object 待判断参数。
     * @return 是否符合要求
     * @see #internalPredicate
     */
    @Override
    public boolean test(T object) {
        return internalPredicate.test(object);
    }
}
