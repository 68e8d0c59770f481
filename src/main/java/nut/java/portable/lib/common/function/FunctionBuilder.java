package nut.java.portable.lib.common.function;

import nut.java.portable.lib.common.core._IBuilder;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.function.core._IConsumer;
import nut.java.portable.lib.common.lite.lite.function.core._IFunction;
import nut.java.portable.lib.common.lite.lite.function.core._ISupplier;

/**
 * Builds an {@link _IFunction} from common mappings.
 *
 * @param <T> the input type
 * @param <A> the result type
 */
public class FunctionBuilder<T, A> extends _Object implements _IBuilder<_IFunction<T, A>>, _IFunction<T, A> {
    protected final _IFunction<T, A> internalFunction;

    public FunctionBuilder(_IFunction<T, A> function) {
        this.internalFunction = _HandlerObject.requireNonNull(function);
    }

    public static <T> FunctionBuilder<T, T> identity() {
        return new FunctionBuilder<>(element -> element);
    }

    /**
     * Maps with the first mapper, then with the second.
     */
    public static <T, A, B> FunctionBuilder<T, B> map(_IFunction<T, A> mapper, _IFunction<A, B> then) {
        return new FunctionBuilder<>(element -> then.exec(mapper.exec(element)));
    }

    /**
     * Performs the action on the element and gives the element back.
     */
    public static <T> FunctionBuilder<T, T> consumerIdentity(_IConsumer<T> action) {
        return new FunctionBuilder<>(element -> {
            action.perform(element);
            return element;
        });
    }

    /**
     * Replaces a null element by the supplied value.
     */
    public static <T> FunctionBuilder<T, T> mapNull(_ISupplier<T> supplier) {
        return new FunctionBuilder<>(element -> (element == null) ? supplier.doProcess() : element);
    }

    public static <T> FunctionBuilder<T, T> mapNull(T newValue) {
        return new FunctionBuilder<>(element -> (element == null) ? newValue : element);
    }

    /**
     * Maps a non-null element; a null element stays null.
     */
    public static <T, A> FunctionBuilder<T, A> mapNonNull(_IFunction<T, A> mapper) {
        return new FunctionBuilder<>(element -> (element == null) ? null : mapper.exec(element));
    }

    public static <T, A> FunctionBuilder<T, A> mapNonNull(A newValue) {
        return new FunctionBuilder<>(element -> (element == null) ? null : newValue);
    }

    @Override
    public A exec(T t) {
        return this.internalFunction.exec(t);
    }

    @Override
    public _IFunction<T, A> build() {
        return this.internalFunction;
    }
}
