/*
 * Wraps an _IConsumer so that an action can be built to run on a mapped part of each element. The
 * builder is itself a consumer that delegates to the wrapped one, and build hands that wrapped
 * consumer back.
 */
package nut.java.portable.lib.common.function;

import nut.java.portable.lib.common.core._IBuilder;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.function.core._IConsumer;
import nut.java.portable.lib.common.lite.lite.function.core._IFunction;

/**
 * Builds an {@link _IConsumer}.
 *
 * @param <T> the input type
 */
public class ConsumerBuilder<T> extends _Object implements _IBuilder<_IConsumer<T>>, _IConsumer<T> {
    protected final _IConsumer<T> internalConsumer;

    public ConsumerBuilder(_IConsumer<T> consumer) {
        this.internalConsumer = _HandlerObject.requireNonNull(consumer);
    }

    /**
     * Performs the action on the mapped element.
     */
    public static <T, A> ConsumerBuilder<T> perform(_IFunction<T, A> mapper, _IConsumer<A> action) {
        // The mapper runs first on each element, and its result, null included, goes to the
        // action.
        return new ConsumerBuilder<>(element -> action.perform(mapper.exec(element)));
    }

    @Override
    public void perform(T t) {
        this.internalConsumer.perform(t);
    }

    @Override
    public _IConsumer<T> build() {
        return this.internalConsumer;
    }
}
