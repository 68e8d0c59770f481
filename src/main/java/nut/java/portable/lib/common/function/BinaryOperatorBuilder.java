/*
 * Wraps a binary operator so that it serves both as that operator, with exec delegating to the
 * wrapped one, and as a builder whose build returns it. The constructor rejects a null operator
 * through _HandlerObject.requireNonNull.
 */
package nut.java.portable.lib.common.function;

import nut.java.portable.lib.common.core._IBuilder;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.function.bi._IBiConsumer;
import nut.java.portable.lib.common.lite.lite.function.bi._IBinaryOperator;

/**
 * Builds an {@link _IBinaryOperator}.
 *
 * @param <T> the operand type
 */
public class BinaryOperatorBuilder<T> extends _Object implements _IBuilder<_IBinaryOperator<T>>, _IBinaryOperator<T> {
    protected final _IBinaryOperator<T> internalOperator;

    public BinaryOperatorBuilder(_IBinaryOperator<T> operator) {
        this.internalOperator = _HandlerObject.requireNonNull(operator);
    }

    /**
     * Performs the action on both operands and gives the first one back.
     */
    public static <T> BinaryOperatorBuilder<T> returnFirst(_IBiConsumer<T, T> action) {
        // Example: with an action that adds the items of list t2 to list t1, exec(a, b) fills a
        // and returns a itself.
        return new BinaryOperatorBuilder<>((t1, t2) -> {
            action.perform(t1, t2);
            return t1;
        });
    }

    @Override
    public T exec(T t1, T t2) {
        return this.internalOperator.exec(t1, t2);
    }

    @Override
    public _IBinaryOperator<T> build() {
        // Returns the wrapped operator rather than this builder, so callers of the built operator
        // skip the extra delegation.
        return this.internalOperator;
    }
}
