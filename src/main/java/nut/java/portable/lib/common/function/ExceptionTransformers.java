/*
 * Builds exception transformers: lambdas that receive the exception factory (which may be null),
 * the original exception and an intermediate NutException, and return either a NutException to
 * throw or null. A null result lets the next transformer in the chain try. The three builders
 * differ in which message reaches the mapper and in whether the factory builds the result. The
 * target type is fetched from the supplier on every call, not once when the transformer is built.
 */
package nut.java.portable.lib.common.function;

import nut.java.portable.lib.common.core._Helper;
import nut.java.portable.lib.common.lite.lite.core._L_L_IExceptionMapper;
import nut.java.portable.lib.common.lite.lite.exception.NutException;
import nut.java.portable.lib.common.lite.lite.function.bi._IExceptionTransformer;
import nut.java.portable.lib.common.lite.lite.function.core._ISupplier;
import nut.java.portable.lib.common.lite.reflect._L_IClazz;
import nut.java.portable.reflect.common.AccessPoint;

/**
 * 预置的异常转换器的构建方法集成，提供了风格统一的调用API。见{@link _IExceptionTransformer}
 * @see TryFunctions
 */
@SuppressWarnings("all")
public class ExceptionTransformers extends _Helper {
    /**
    禁止此类被实例化，不提供此类的public构造函数
     */
    @AccessPoint
    protected ExceptionTransformers() {
    }

    /**
     * 构建一个判定原始异常的类型为指定类型。利用指定的异常类型的构造器构建新的异常抛出，并在异常信息字符串中使用原始异常的异常信息。
     *
     * @param exceptionClassSupplier 新异常类型的元数据的提供者。
     * @param exceptionMapper        新异常构造器，该参数在生成新异常时触发，参数为源异常的异常信息字符串及源异常对象。
     * @param <T>                    期望的异常类的类型。
     * @return 构建的异常数据转换器。
     */
    public static <T extends _L_IClazz<Exception>> _IExceptionTransformer sourceMessage(
            _ISupplier<T> exceptionClassSupplier,
            _L_L_IExceptionMapper<NutException> exceptionMapper) {
        return (factory, source, intermediate) -> {
            // When a factory is present and classes the source as an unknown error, null is
            // returned so that no mapping happens. Without a factory this check is skipped.
            if ((factory != null) && factory.isUnknownError(source)) {
                return null;
            }
            // isInstance also matches subclasses. The mapper gets the source's own message, which
            // may be null.
            return (exceptionClassSupplier.doProcess().isInstance(source))
                    ? exceptionMapper.exec(source.getMessage(), source)
                    : null;
        };
    }

    /**
     * 构建一个判定原始异常的类型为指定类型。利用指定的异常类型的构造器构建新的异常抛出，并在异常信息字符串中使用中间异常的异常信息。
     *
     * @param exceptionClassSupplier 新异常类型的元数据的提供者。
     * @param exceptionMapper        新异常构造器，该参数在生成新异常时触发，参数为中间异常的异常信息字符串及源异常对象。
     * @param <T>                    期望的异常类的类型。
     * @return 构建的异常数据转换器。
     */
    public static <T extends _L_IClazz<Exception>> _IExceptionTransformer intermediateMessage(
            _ISupplier<T> exceptionClassSupplier,
            _L_L_IExceptionMapper<NutException> exceptionMapper) {
        return (factory, source, intermediate) -> {
            // The unknown-error test runs on the intermediate exception here, because its message
            // is the one passed on.
            if ((factory != null) && factory.isUnknownError(intermediate)) {
                return null;
            }
            // The type is still matched against the source; only the message comes from the
            // intermediate.
            return (exceptionClassSupplier.doProcess().isInstance(source))
                    ? exceptionMapper.exec(intermediate.getMessage(), source)
                    : null;
        };
    }

    /**
     * 构建一个判定原始异常的类型为指定类型。利用异常工厂及指定的异常类型的构造器构建新的异常抛出。未设置异常工厂时不做转换。
     *
     * @param exceptionClassSupplier 新异常类型的元数据的提供者。
     * @param exceptionMapper        新异常构造器，该参数在生成新异常时交给异常工厂使用。
     * @param <T>                    期望的异常类的类型。
     * @return 构建的异常数据转换器。
     */
    public static <T extends _L_IClazz<Exception>> _IExceptionTransformer targetMessage(
            _ISupplier<T> exceptionClassSupplier,
            _L_L_IExceptionMapper<NutException> exceptionMapper) {
        return (factory, source, intermediate) -> {
            // Needs a factory: with a null factory this returns null even when the type matches.
            // The mapper is not called directly here but handed to the factory together with the
            // source.
            return ((factory != null) && (exceptionClassSupplier.doProcess().isInstance(source)))
                    ? factory.newInstance(exceptionMapper, source)
                    : null;
        };
    }
}
