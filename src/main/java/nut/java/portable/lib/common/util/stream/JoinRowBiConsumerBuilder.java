/*
 * Lifts a one-to-many mapper on one side of a JoinRow to the whole row. The mapper receives that
 * side and a callback, and each value it passes to the callback becomes a new row that carries the
 * other side from the input.
 */
package nut.java.portable.lib.common.util.stream;

import nut.java.portable.lib.common.core._Helper;
import nut.java.portable.lib.common.lite.lite.function.bi._IBiConsumer;
import nut.java.portable.lib.common.lite.lite.function.core._IConsumer;
import nut.java.portable.reflect.common.AccessPoint;

/**
 * One-to-many mappers over {@link JoinRow}s that change one side of the row and keep the other.
 */
public class JoinRowBiConsumerBuilder extends _Helper {

    @AccessPoint
    protected JoinRowBiConsumerBuilder() {
    }

    public static <TLeft, A, TRight> _IBiConsumer<JoinRow<TLeft, TRight>, _IConsumer<JoinRow<A, TRight>>> left(_IBiConsumer<TLeft, _IConsumer<A>> mapper) {
        // Example: for row (k, v), a mapper that emits 1 and 2 yields (1, v) and (2, v); emitting
        // nothing yields no rows.
        return (row, consumer) -> mapper.perform(row.left(), left -> consumer.perform(new JoinRow<>(left, row.right())));
    }

    public static <TLeft, TRight, A> _IBiConsumer<JoinRow<TLeft, TRight>, _IConsumer<JoinRow<TLeft, A>>> right(_IBiConsumer<TRight, _IConsumer<A>> mapper) {
        return (row, consumer) -> mapper.perform(row.right(), right -> consumer.perform(new JoinRow<>(row.left(), right)));
    }
}
