package nut.java.portable.lib.common.util.stream;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.lite.outer.handler._L_HandlerObject;

/**
 * A row of a {@link JoinStream}: a left value and the right value joined to it.
 *
 * @param <TLeft>  type of the left value
 * @param <TRight> type of the right value
 */
public class JoinRow<TLeft, TRight> extends _Object {

    private final TLeft left;
    private final TRight right;

    public JoinRow(TLeft left, TRight right) {
        this.left = left;
        this.right = right;
    }

    public TLeft left() {
        return left;
    }

    public TRight right() {
        return right;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof JoinRow<?, ?> row)
            return _L_HandlerObject.equals(left, row.left) && _L_HandlerObject.equals(right, row.right);
        return false;
    }

    @Override
    public int hashCode() {
        return _L_HandlerObject.hash(left, right);
    }
}
