package nut.java.portable.lib.common.util.stream;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.util.type._L_ITypeConverter;

/**
 * Tests and casts one side of a {@link JoinRow} with a type converter, keeping the other side.
 *
 * @param <TLeft>  type of the left value after the cast
 * @param <TRight> type of the right value after the cast
 */
public class JoinRowTypeConverter<TLeft, TRight> extends _Object implements _L_ITypeConverter<JoinRow<TLeft, TRight>> {

    private final _L_ITypeConverter<?> converter;
    private final boolean right;

    protected JoinRowTypeConverter(_L_ITypeConverter<?> converter, boolean right) {
        this.converter = _HandlerObject.requireNonNull(converter);
        this.right = right;
    }

    public static <TLeft, TRight> JoinRowTypeConverter<TLeft, TRight> left(_L_ITypeConverter<TLeft> converter) {
        return new JoinRowTypeConverter<>(converter, false);
    }

    public static <TLeft, TRight> JoinRowTypeConverter<TLeft, TRight> right(_L_ITypeConverter<TRight> converter) {
        return new JoinRowTypeConverter<>(converter, true);
    }

    @Override
    public boolean isInstance(Object o) {
        return o instanceof JoinRow<?, ?> row && converter.isInstance(side(row));
    }

    @Override
    public boolean isEquals(Object o) {
        return o instanceof JoinRow<?, ?> row && converter.isEquals(side(row));
    }

    @Override
    public JoinRow<TLeft, TRight> cast(Object value) {
        JoinRow<?, ?> row = (JoinRow<?, ?>) value;
        return right
                ? new JoinRow<>(_HandlerObject.cast(row.left()), _HandlerObject.cast(converter.cast(row.right())))
                : new JoinRow<>(_HandlerObject.cast(converter.cast(row.left())), _HandlerObject.cast(row.right()));
    }

    protected Object side(JoinRow<?, ?> row) {
        return right ? row.right() : row.left();
    }
}
