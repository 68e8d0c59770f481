/*
 * Builds row-to-row functions that change one side of a JoinRow and copy the other: plain maps,
 * flat maps into streams of rows, defaults for a null side, and maps that skip a null side. Each
 * function builds a new row, except nullLeft and nullRight, which return the input row itself when
 * that side is already set.
 */
package nut.java.portable.lib.common.util.stream;

import nut.java.portable.lib.common.core._Helper;
import nut.java.portable.lib.common.lite.lite.function.core._IFunction;
import nut.java.portable.lib.common.lite.lite.function.core._ISupplier;
import nut.java.portable.reflect.common.AccessPoint;

/**
 * Functions over {@link JoinRow}s that change one side of the row and keep the other.
 */
public class JoinRowFunctionBuilder extends _Helper {

    @AccessPoint
    protected JoinRowFunctionBuilder() {
    }

    public static <TLeft, A, TRight> _IFunction<JoinRow<TLeft, TRight>, JoinRow<A, TRight>> left(_IFunction<TLeft, A> mapper) {
        return row -> new JoinRow<>(mapper.exec(row.left()), row.right());
    }

    public static <TLeft, TRight, A> _IFunction<JoinRow<TLeft, TRight>, JoinRow<TLeft, A>> right(_IFunction<TRight, A> mapper) {
        return row -> new JoinRow<>(row.left(), mapper.exec(row.right()));
    }

    public static <TLeft, A, TRight, B extends Stream<A>> _IFunction<JoinRow<TLeft, TRight>, Stream<JoinRow<A, TRight>>> flatLeft(_IFunction<TLeft, B> mapper) {
        return row -> {
            B lefts = mapper.exec(row.left());
            // A null stream from the mapper passes through as null rather than as an empty stream;
            // otherwise each element is paired with the original right value.
            return lefts == null ? null : lefts.map(left -> new JoinRow<>(left, row.right()));
        };
    }

    public static <TLeft, TRight, A, B extends Stream<A>> _IFunction<JoinRow<TLeft, TRight>, Stream<JoinRow<TLeft, A>>> flatRight(_IFunction<TRight, B> mapper) {
        return row -> {
            B rights = mapper.exec(row.right());
            return rights == null ? null : rights.map(right -> new JoinRow<>(row.left(), right));
        };
    }

    public static <TLeft, TRight> _IFunction<JoinRow<TLeft, TRight>, JoinRow<TLeft, TRight>> nullLeft(_ISupplier<TLeft> supplier) {
        // The supplier is called once for each row whose left side is null and never for rows with
        // a left value.
        return row -> row.left() == null ? new JoinRow<>(supplier.doProcess(), row.right()) : row;
    }

    public static <TLeft, TRight> _IFunction<JoinRow<TLeft, TRight>, JoinRow<TLeft, TRight>> nullRight(_ISupplier<TRight> supplier) {
        return row -> row.right() == null ? new JoinRow<>(row.left(), supplier.doProcess()) : row;
    }

    public static <TLeft, A, TRight> _IFunction<JoinRow<TLeft, TRight>, JoinRow<A, TRight>> nonNullLeft(_IFunction<TLeft, A> mapper) {
        // Example: rows (null, r) and (x, r) become (null, r) and (mapper(x), r), so the mapper
        // never receives null.
        return row -> new JoinRow<>(row.left() == null ? null : mapper.exec(row.left()), row.right());
    }

    public static <TLeft, TRight, A> _IFunction<JoinRow<TLeft, TRight>, JoinRow<TLeft, A>> nonNullRight(_IFunction<TRight, A> mapper) {
        return row -> new JoinRow<>(row.left(), row.right() == null ? null : mapper.exec(row.right()));
    }
}
