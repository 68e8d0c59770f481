package nut.java.portable.lib.common.function;

import nut.java.portable.lib.common.core._Helper;
import nut.java.portable.lib.common.core._IExceptionFactory;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.lite.lite.exception.NutException;
import nut.java.portable.lib.common.lite.lite.function.bi._IBiConsumer;
import nut.java.portable.lib.common.lite.lite.function.bi._IBiFunction;
import nut.java.portable.lib.common.lite.lite.function.bi._IBiPredicate;
import nut.java.portable.lib.common.lite.lite.function.bi._IExceptionBiConsumer;
import nut.java.portable.lib.common.lite.lite.function.bi._IExceptionBiFunction;
import nut.java.portable.lib.common.lite.lite.function.bi._IExceptionBiPredicate;
import nut.java.portable.lib.common.lite.lite.function.bi._IExceptionTransformer;
import nut.java.portable.lib.common.lite.lite.function.bi._IExceptionVarargsBiFunction;
import nut.java.portable.lib.common.lite.lite.function.bi._IToIntBiFunction;
import nut.java.portable.lib.common.lite.lite.function.bi._IToLongBiFunction;
import nut.java.portable.lib.common.lite.lite.function.bi._IVarargsBiFunction;
import nut.java.portable.lib.common.lite.lite.function.core._IConsumer;
import nut.java.portable.lib.common.lite.lite.function.core._IExceptionConsumer;
import nut.java.portable.lib.common.lite.lite.function.core._IExceptionFunction;
import nut.java.portable.lib.common.lite.lite.function.core._IExceptionPredicate;
import nut.java.portable.lib.common.lite.lite.function.core._IExceptionRunnable;
import nut.java.portable.lib.common.lite.lite.function.core._IExceptionSupplier;
import nut.java.portable.lib.common.lite.lite.function.core._IExceptionVarargsFunction;
import nut.java.portable.lib.common.lite.lite.function.core._IFunction;
import nut.java.portable.lib.common.lite.lite.function.core._IPredicate;
import nut.java.portable.lib.common.lite.lite.function.core._IRunnable;
import nut.java.portable.lib.common.lite.lite.function.core._ISupplier;
import nut.java.portable.lib.common.lite.lite.function.core._IToIntFunction;
import nut.java.portable.lib.common.lite.lite.function.core._IToLongFunction;
import nut.java.portable.lib.common.lite.lite.function.core._IVarargsFunction;
import nut.java.portable.lib.common.lite.lite.function.tetra._IExceptionTetraConsumer;
import nut.java.portable.lib.common.lite.lite.function.tetra._IExceptionTetraFunction;
import nut.java.portable.lib.common.lite.lite.function.tetra._IExceptionTetraPredicate;
import nut.java.portable.lib.common.lite.lite.function.tetra._IExceptionVarargsTetraFunction;
import nut.java.portable.lib.common.lite.lite.function.tetra._ITetraConsumer;
import nut.java.portable.lib.common.lite.lite.function.tetra._ITetraFunction;
import nut.java.portable.lib.common.lite.lite.function.tetra._ITetraPredicate;
import nut.java.portable.lib.common.lite.lite.function.tetra._IToIntTetraFunction;
import nut.java.portable.lib.common.lite.lite.function.tetra._IToLongTetraFunction;
import nut.java.portable.lib.common.lite.lite.function.tetra._IVarargsTetraFunction;
import nut.java.portable.lib.common.lite.lite.function.tri._IExceptionTriConsumer;
import nut.java.portable.lib.common.lite.lite.function.tri._IExceptionTriFunction;
import nut.java.portable.lib.common.lite.lite.function.tri._IExceptionTriPredicate;
import nut.java.portable.lib.common.lite.lite.function.tri._IExceptionVarargsTriFunction;
import nut.java.portable.lib.common.lite.lite.function.tri._IToIntTriFunction;
import nut.java.portable.lib.common.lite.lite.function.tri._IToLongTriFunction;
import nut.java.portable.lib.common.lite.lite.function.tri._ITriConsumer;
import nut.java.portable.lib.common.lite.lite.function.tri._ITriFunction;
import nut.java.portable.lib.common.lite.lite.function.tri._ITriPredicate;
import nut.java.portable.lib.common.lite.lite.function.tri._IVarargsTriFunction;
import nut.java.portable.reflect.common.AccessPoint;

/**
 * 用于构建带有异常拦截功能的函数的工具类。异常转换相关接口见{@link _IExceptionTransformer}。
 * <p>
 * <B>注意!!</B>使用该工具类构建的函数接口，在执行出现异常时，只会抛出{@link NutException}。
 *
 * @see ExceptionTransformers
 */
@SuppressWarnings("all")
public class TryFunctions extends _Helper {
    /**
    禁止此类被实例化，不提供此类的public构造函数
     */
    @AccessPoint
    protected TryFunctions() {
    }

    /**
     * 将{@link _IExceptionRunnable}转为{@link _IRunnable}，转换时将捕获的异常交给异常拦截器链处理。
     *
     * @param run               需要转换的{@link _IExceptionRunnable}
     * @param exceptionMappers 异常映射器。
     * @return 包装后的新方法
     * @see #compute(_IExceptionSupplier, _IExceptionTransformer...)
     */
    public static _IRunnable runnable(
            _IExceptionRunnable run,
            _IExceptionTransformer... exceptionMappers) {
        // Every call of the returned runnable goes through compute again; nothing is kept between
        // calls.
        return () -> {
            compute(() -> {
                run.runWithException();
                // Has no meaning of its own: it only gives compute a supplier shape, and compute's
                // result is dropped.
                return null;
            }, exceptionMappers);
        };
    }

    /**
     * 将{@link _IExceptionSupplier}转为{@link _ISupplier}，转换时将捕获的异常交给异常拦截器链处理。
     *
     * @param get               需要转换的{@link _IExceptionSupplier}
     * @param exceptionMappers 异常映射器。
     * @return 包装后的新方法
     * @see #compute(_IExceptionSupplier, _IExceptionTransformer...)
     */
    public static <T> _ISupplier<T> supplier(
            _IExceptionSupplier<T> get,
            _IExceptionTransformer... exceptionMappers) {
        // The varargs array is captured, not copied. If an array passed in explicitly is changed
        // later, later failures run different mappers.
        return () -> compute(get, exceptionMappers);
    }

    /**
     * 将{@link _IExceptionConsumer}转为{@link _IConsumer}，转换时将捕获的异常交给异常拦截器链处理。
     *
     * @param consumer          需要转换的{@link _IExceptionConsumer}
     * @param exceptionMappers 异常映射器。
     * @return 包装后的新方法
     * @see #compute(_IExceptionSupplier, _IExceptionTransformer...)
     */
    public static <T> _IConsumer<T> consumer(
            _IExceptionConsumer<T> consumer,
            _IExceptionTransformer... exceptionMappers) {
        // Same pattern as runnable: the argument is captured by the inner supplier and the null
        // result is dropped.
        return (t) -> {
            compute(() -> {
                consumer.performWithException(t);
                return null;
            }, exceptionMappers);

        };
    }

    /**
     * 将{@link _IExceptionBiConsumer}转为{@link _IBiConsumer}，转换时将捕获的异常交给异常拦截器链处理。
     *
     * @param consumer          需要转换的{@link _IExceptionBiConsumer}
     * @param exceptionMappers 异常映射器。
     * @return 包装后的新方法
     * @see #compute(_IExceptionSupplier, _IExceptionTransformer...)
     */
    public static <T, A> _IBiConsumer<T, A> biConsumer(
            _IExceptionBiConsumer<T, A> consumer,
            _IExceptionTransformer... exceptionMappers) {
        // Both arguments are captured for this one call; a new supplier is built on every call.
        return (t, a) -> {
            compute(() -> {
                consumer.performWithException(t, a);
                return null;
            }, exceptionMappers);
        };
    }

    /**
     * 将{@link _IExceptionTriConsumer}转为{@link _ITriConsumer}，转换时将捕获的异常交给异常拦截器链处理。
     *
     * @param consumer          需要转换的{@link _IExceptionTriConsumer}
     * @param exceptionMappers 异常映射器。
     * @return 包装后的新方法
     * @see #compute(_IExceptionSupplier, _IExceptionTransformer...)
     */
    public static <T, A, B> _ITriConsumer<T, A, B> triConsumer(
            _IExceptionTriConsumer<T, A, B> consumer,
            _IExceptionTransformer... exceptionMappers) {
        return (t, a, b) -> {
            compute(() -> {
                consumer.performWithException(t, a, b);
                return null;
            }, exceptionMappers);
        };
    }

    /**
     * 将{@link _IExceptionTetraConsumer}转为{@link _ITetraConsumer}，转换时将捕获的异常交给异常拦截器链处理。
     *
     * @param consumer          需要转换的{@link _IExceptionTetraConsumer}
     * @param exceptionMappers 异常映射器。
     * @return 包装后的新方法
     * @see #compute(_IExceptionSupplier, _IExceptionTransformer...)
     */
    public static <T, A, B, C> _ITetraConsumer<T, A, B, C> tetraConsumer(
            _IExceptionTetraConsumer<T, A, B, C> consumer,
            _IExceptionTransformer... exceptionMappers) {
        return (t, a, b, c) -> {
            compute(() -> {
                consumer.performWithException(t, a, b, c);
                return null;
            }, exceptionMappers);

        };
    }

    /**
     * 将{@link _IExceptionPredicate}转为{@link _IPredicate}，转换时将捕获的异常交给异常拦截器链处理。
     *
     * @param predicate        需要转换的{@link _IExceptionPredicate}
     * @param exceptionMappers 异常映射器。
     * @return 包装后的新方法
     * @see #compute(_IExceptionSupplier, _IExceptionTransformer...)
     * @see _IPredicate
     */
    public static <T> _IPredicate<T> predicate(
            _IExceptionPredicate<T> predicate,
            _IExceptionTransformer... exceptionMappers) {
        // A failure never turns into false. compute either returns the predicate's own result or
        // throws.
        return (t) -> compute(() -> predicate.testWithException(t), exceptionMappers);
    }

    /**
     * 将{@link _IExceptionBiPredicate}转为{@link _IBiPredicate}，转换时将捕获的异常交给异常拦截器链处理。
     *
     * @param biPredicate       需要转换的{@link _IExceptionBiPredicate}
     * @param exceptionMappers 异常映射器。
     * @return 包装后的新方法
     * @see #compute(_IExceptionSupplier, _IExceptionTransformer...)
     * @see _IBiPredicate
     */
    public static <T, A> _IBiPredicate<T, A> biPredicate(
            _IExceptionBiPredicate<T, A> biPredicate,
            _IExceptionTransformer... exceptionMappers) {
        return (t, a) -> compute(() -> biPredicate.testWithException(t, a), exceptionMappers);
    }

    /**
     * 将{@link _IExceptionTriPredicate}转为{@link _ITriPredicate}，转换时将捕获的异常交给异常拦截器链处理。
     *
     * @param triPredicate      需要转换的{@link _IExceptionTriPredicate}
     * @param exceptionMappers 异常映射器。
     * @return 包装后的新方法
     * @see #compute(_IExceptionSupplier, _IExceptionTransformer...)
     * @see _ITriPredicate
     */
    public static <T, A, B> _ITriPredicate<T, A, B> triPredicate(
            _IExceptionTriPredicate<T, A, B> triPredicate,
            _IExceptionTransformer... exceptionMappers) {
        return (t, a, b) -> compute(() -> triPredicate.testWithException(t, a, b), exceptionMappers);
    }

    /**
     * 将{@link _IExceptionTetraPredicate}转为{@link _ITetraPredicate}，转换时将捕获的异常交给异常拦截器链处理。
     *
     * @param tetraPredicate    需要转换的{@link _IExceptionTetraPredicate}
     * @param exceptionMappers 异常映射器。
     * @return 包装后的新方法
     * @see #compute(_IExceptionSupplier, _IExceptionTransformer...)
     * @see _ITetraPredicate
     */
    public static <T, A, B, C> _ITetraPredicate<T, A, B, C> tetraPredicate(
            _IExceptionTetraPredicate<T, A, B, C> tetraPredicate,
            _IExceptionTransformer... exceptionMappers) {
        return (t, a, b, c) -> compute(() -> tetraPredicate.testWithException(t, a, b, c), exceptionMappers);
    }

    /**
     * 将{@link _IExceptionFunction}转为{@link _IToIntFunction}，转换时将捕获的异常交给异常拦截器链处理。
     *
     * @param function         需要转换的{@link _IExceptionFunction}
     * @param exceptionMappers 异常映射器。
     * @return 包装后的新方法
     * @see #compute(_IExceptionSupplier, _IExceptionTransformer...)
     * @see _IToIntFunction
     */
    public static <T> _IToIntFunction<T> toIntFunction(
            _IExceptionFunction<T, Integer> function,
            _IExceptionTransformer... exceptionMappers) {
        // The Integer passes through compute as the function returned it; a failure never produces
        // a default value.
        return t -> compute(() -> function.execWithException(t), exceptionMappers);
    }

    /**
     * 将{@link _IExceptionBiFunction}转为{@link _IToIntBiFunction}，转换时将捕获的异常交给异常拦截器链处理。
     *
     * @param function         需要转换的{@link _IExceptionBiFunction}
     * @param exceptionMappers 异常映射器。
     * @return 包装后的新方法
     * @see #compute(_IExceptionSupplier, _IExceptionTransformer...)
     * @see _IToIntBiFunction
     */
    public static <T, A> _IToIntBiFunction<T, A> toIntBiFunction(
            _IExceptionBiFunction<T, A, Integer> function,
            _IExceptionTransformer... exceptionMappers) {
        return (t, a) -> compute(() -> function.execWithException(t, a), exceptionMappers);
    }

    /**
     * 将{@link _IExceptionTriFunction}转为{@link _IToIntTriFunction}，转换时将捕获的异常交给异常拦截器链处理。
     *
     * @param function         需要转换的{@link _IExceptionTriFunction}
     * @param exceptionMappers 异常映射器。
     * @return 包装后的新方法
     * @see #compute(_IExceptionSupplier, _IExceptionTransformer...)
     * @see _IToIntTriFunction
     */
    public static <T, A, B> _IToIntTriFunction<T, A, B> toIntTriFunction(
            _IExceptionTriFunction<T, A, B, Integer> function,
            _IExceptionTransformer... exceptionMappers) {
        return (t, a, b) -> compute(() -> function.execWithException(t, a, b), exceptionMappers);
    }

    /**
     * 将{@link _IExceptionTetraFunction}转为{@link _IToIntTetraFunction}，转换时将捕获的异常交给异常拦截器链处理。
     *
     * @param function         需要转换的{@link _IExceptionTetraFunction}
     * @param exceptionMappers 异常映射器。
     * @return 包装后的新方法
     * @see #compute(_IExceptionSupplier, _IExceptionTransformer...)
     * @see _IToIntTetraFunction
     */
    public static <T, A, B, C> _IToIntTetraFunction<T, A, B, C> toIntTetraFunction(
            _IExceptionTetraFunction<T, A, B, C, Integer> function,
            _IExceptionTransformer... exceptionMappers) {
        return (t, a, b, c) -> compute(() -> function.execWithException(t, a, b, c), exceptionMappers);
    }

    /**
     * 将{@link _IExceptionFunction}转为{@link _IToLongFunction}，转换时将捕获的异常交给异常拦截器链处理。
     *
     * @param function         需要转换的{@link _IExceptionFunction}
     * @param exceptionMappers 异常映射器。
     * @return 包装后的新方法
     * @see #compute(_IExceptionSupplier, _IExceptionTransformer...)
     * @see _IToLongFunction
     */
    public static <T> _IToLongFunction<T> toLongFunction(
            _IExceptionFunction<T, Long> function,
            _IExceptionTransformer... exceptionMappers) {
        // Same as toIntFunction, with a Long result.
        return t -> compute(() -> function.execWithException(t), exceptionMappers);
    }

    /**
     * 将{@link _IExceptionBiFunction}转为{@link _IToLongBiFunction}，转换时将捕获的异常交给异常拦截器链处理。
     *
     * @param function         需要转换的{@link _IExceptionBiFunction}
     * @param exceptionMappers 异常映射器。
     * @return 包装后的新方法
     * @see #compute(_IExceptionSupplier, _IExceptionTransformer...)
     * @see _IToLongBiFunction
     */
    public static <T, A> _IToLongBiFunction<T, A> toLongBiFunction(
            _IExceptionBiFunction<T, A, Long> function,
            _IExceptionTransformer... exceptionMappers) {
        return (t, a) -> compute(() -> function.execWithException(t, a), exceptionMappers);
    }

    /**
     * 将{@link _IExceptionTriFunction}转为{@link _IToLongTriFunction}，转换时将捕获的异常交给异常拦截器链处理。
     *
     * @param function         需要转换的{@link _IExceptionTriFunction}
     * @param exceptionMappers 异常映射器。
     * @return 包装后的新方法
     * @see #compute(_IExceptionSupplier, _IExceptionTransformer...)
     * @see _IToLongTriFunction
     */
    public static <T, A, B> _IToLongTriFunction<T, A, B> toLongTriFunction(
            _IExceptionTriFunction<T, A, B, Long> function,
            _IExceptionTransformer... exceptionMappers) {
        return (t, a, b) -> compute(() -> function.execWithException(t, a, b), exceptionMappers);
    }

    /**
     * 将{@link _IExceptionTetraFunction}转为{@link _IToLongTetraFunction}，转换时将捕获的异常交给异常拦截器链处理。
     *
     * @param function         需要转换的{@link _IExceptionTetraFunction}
     * @param exceptionMappers 异常映射器。
     * @return 包装后的新方法
     * @see #compute(_IExceptionSupplier, _IExceptionTransformer...)
     * @see _IToLongTetraFunction
     */
    public static <T, A, B, C> _IToLongTetraFunction<T, A, B, C> toLongTetraFunction(
            _IExceptionTetraFunction<T, A, B, C, Long> function,
            _IExceptionTransformer... exceptionMappers) {
        return (t, a, b, c) -> compute(() -> function.execWithException(t, a, b, c), exceptionMappers);
    }

    /**
     * 将{@link _IExceptionFunction}转为{@link _IFunction}，转换时将捕获的异常交给异常拦截器链处理。
     *
     * @param function         需要转换的{@link _IExceptionFunction}
     * @param exceptionMappers 异常映射器。
     * @return 包装后的新方法
     * @see #compute(_IExceptionSupplier, _IExceptionTransformer...)
     * @see _IFunction
     */
    public static <T, A> _IFunction<T, A> function(
            _IExceptionFunction<T, A> function,
            _IExceptionTransformer... exceptionMappers) {
        // A new supplier wraps each call, so the mappers see the failure of this call only.
        return t -> compute(() -> function.execWithException(t), exceptionMappers);
    }

    /**
     * 将{@link _IExceptionBiFunction}转为{@link _IBiFunction}，转换时将捕获的异常交给异常拦截器链处理。
     *
     * @param biFunction       需要转换的{@link _IExceptionBiFunction}
     * @param exceptionMappers 异常映射器。
     * @return 包装后的新方法
     * @see #compute(_IExceptionSupplier, _IExceptionTransformer...)
     * @see _IBiFunction
     */
    public static <T, A, B> _IBiFunction<T, A, B> biFunction(
            _IExceptionBiFunction<T, A, B> biFunction,
            _IExceptionTransformer... exceptionMappers) {
        return (t, a) -> compute(() -> biFunction.execWithException(t, a), exceptionMappers);
    }

    /**
     * 将{@link _IExceptionTriFunction}转为{@link _ITriFunction}，转换时将捕获的异常交给异常拦截器链处理。
     *
     * @param triFunction      需要转换的{@link _IExceptionTriFunction}
     * @param exceptionMappers 异常映射器。
     * @return 包装后的新方法
     * @see #compute(_IExceptionSupplier, _IExceptionTransformer...)
     * @see _ITriFunction
     */
    public static <T, A, B, C> _ITriFunction<T, A, B, C> triFunction(
            _IExceptionTriFunction<T, A, B, C> triFunction,
            _IExceptionTransformer... exceptionMappers) {
        return (t, a, b) -> compute(() -> triFunction.execWithException(t, a, b), exceptionMappers);
    }

    /**
     * 将{@link _IExceptionTetraFunction}转为{@link _ITetraFunction}，转换时将捕获的异常交给异常拦截器链处理。
     *
     * @param tetraFunction    需要转换的{@link _IExceptionTetraFunction}
     * @param exceptionMappers 异常映射器。
     * @return 包装后的新方法
     * @see #compute(_IExceptionSupplier, _IExceptionTransformer...)
     * @see _ITetraFunction
     */
    public static <T, A, B, C, D> _ITetraFunction<T, A, B, C, D> tetraFunction(
            _IExceptionTetraFunction<T, A, B, C, D> tetraFunction,
            _IExceptionTransformer... exceptionMappers) {
        return (t, a, b, c) -> compute(() -> tetraFunction.execWithException(t, a, b, c), exceptionMappers);
    }

    /**
     * 将{@link _IExceptionVarargsFunction}转为{@link _IVarargsFunction}，转换时将捕获的异常交给异常拦截器链处理。
     *
     * @param varargsFunction  需要转换的{@link _IExceptionVarargsFunction}
     * @param exceptionMappers 异常映射器。
     * @return 包装后的新方法
     * @see #compute(_IExceptionSupplier, _IExceptionTransformer...)
     * @see _IVarargsFunction
     */
    public static <T, A> _IVarargsFunction<T, A> varargsFunction(
            _IExceptionVarargsFunction<T, A> varargsFunction,
            _IExceptionTransformer... exceptionMappers) {
        // t is the whole varargs array, passed on as a single argument, not spread out.
        return (t) -> compute(() -> varargsFunction.execWithException(t), exceptionMappers);
    }

    /**
     * 将{@link _IExceptionVarargsBiFunction}转为{@link _IVarargsBiFunction}，转换时将捕获的异常交给异常拦截器链处理。
     *
     * @param varargsBiFunction 需要转换的{@link _IExceptionVarargsBiFunction}
     * @param exceptionMappers 异常映射器。
     * @return 包装后的新方法
     * @see #compute(_IExceptionSupplier, _IExceptionTransformer...)
     * @see _IVarargsBiFunction
     */
    public static <T, A, B> _IVarargsBiFunction<T, A, B> varargsBiFunction(
            _IExceptionVarargsBiFunction<T, A, B> varargsBiFunction,
            _IExceptionTransformer... exceptionMappers) {
        return (t, a) -> compute(() -> varargsBiFunction.execWithException(t, a), exceptionMappers);
    }

    /**
     * 将{@link _IExceptionVarargsTriFunction}转为{@link _IVarargsTriFunction}，转换时将捕获的异常交给异常拦截器链处理。
     *
     * @param varargsTriFunction 需要转换的{@link _IExceptionVarargsTriFunction}
     * @param exceptionMappers 异常映射器。
     * @return 包装后的新方法
     * @see #compute(_IExceptionSupplier, _IExceptionTransformer...)
     * @see _IVarargsTriFunction
     */
    public static <T, A, B, C> _IVarargsTriFunction<T, A, B, C> varargsTriFunction(
            _IExceptionVarargsTriFunction<T, A, B, C> varargsTriFunction,
            _IExceptionTransformer... exceptionMappers) {
        return (t, a, b) -> compute(() -> varargsTriFunction.execWithException(t, a, b), exceptionMappers);
    }

    /**
     * 将{@link _IExceptionVarargsTetraFunction}转为{@link _IVarargsTetraFunction}，转换时将捕获的异常交给异常拦截器链处理。
     *
     * @param varargsTetraFunction 需要转换的{@link _IExceptionVarargsTetraFunction}
     * @param exceptionMappers 异常映射器。
     * @return 包装后的新方法
     * @see #compute(_IExceptionSupplier, _IExceptionTransformer...)
     * @see _IVarargsTetraFunction
     */
    public static <T, A, B, C, D> _IVarargsTetraFunction<T, A, B, C, D> varargsTetraFunction(
            _IExceptionVarargsTetraFunction<T, A, B, C, D> varargsTetraFunction,
            _IExceptionTransformer... exceptionMappers) {
        return (t, a, b, c) -> compute(() -> varargsTetraFunction.execWithException(t, a, b, c), exceptionMappers);
    }

    /**
     * 使用异常拦截器链保护{@link _IExceptionSupplier}的执行过程，返回该方法的执行结果。
     * <p>
     * {@link NutException}直接抛出；其他异常先包装为{@link NutException}，再依次交给异常映射器处理，
     * 抛出第一个非null的映射结果，全部为null时抛出包装后的异常。
     *
     * @param supplier          需要适配的{@link _IExceptionSupplier}
     * @param exceptionMappers 异常映射器。
     * @return 方法的执行结果。
     * @see #runnable(_IExceptionRunnable, _IExceptionTransformer...)
     */
    public static <T> T compute(
            _IExceptionSupplier<T> supplier,
            _IExceptionTransformer... exceptionMappers) {
        // Only the supplier call is guarded. An exception thrown by a mapper in the loop below
        // escapes as it is.
        try {
            return supplier.doProcessWithException();
        } catch (NutException source) {
            // A NutException, including any subclass, is rethrown untouched and never reaches the
            // mappers. So when compute is nested in compute, the inner result is not wrapped a
            // second time.
            throw source;
        } catch (Exception source) {
            _IExceptionFactory factory;
            NutException intermediate;

            // A null factory is kept and handed to every mapper, so each mapper has to accept
            // null. The ones in ExceptionTransformers check for it.
            if ((factory = _HandlerException.factory()) == null) {
                // Fixed fallback message, with the source exception passed along with it.
                intermediate = new NutException("An unknown error occurred!", source);
            } else {
                // The intermediate is built before any mapper runs, even if a mapper later
                // replaces it, because mappers such as intermediateMessage read its message.
                intermediate = _HandlerException.newInstance(NutException::new, source);
            }

            // Mappers run in the given order, and the first non-null result is thrown; later
            // mappers are not called. With no mappers the intermediate is thrown at once. A null
            // array or null element ends in a NullPointerException here instead.
            for (_IExceptionTransformer exceptionMapper : exceptionMappers) {
                NutException target;

                // Example: with mappers a and b, where a returns null and b returns X, X is thrown
                // and the intermediate is discarded.
                if ((target = exceptionMapper.exec(factory, source, intermediate)) != null){
                    throw target;
                }
            }

            // Reached only when no mapper answered, so any Exception from the supplier leaves
            // compute as a NutException.
            throw intermediate;
        }
    }
}
