package nut.java.portable.lib.common.serialize;

import nut.java.portable.lib.common.core._IBuilder;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.function.core._IUnaryOperator;
import nut.java.portable.lib.common.serialize.core._ISObject;
import nut.java.portable.lib.common.text._IReadOption;

/**
 * Builds operators on serializable nodes.
 *
 * @param <T> the node type
 */
public class SObjectUnaryOperatorBuilder<T extends _ISObject> extends _Object implements _IBuilder<_IUnaryOperator<T>>, _IUnaryOperator<T> {
    protected final _IUnaryOperator<T> internalOperator;

    public SObjectUnaryOperatorBuilder(_IUnaryOperator<T> operator) {
        this.internalOperator = _HandlerObject.requireNonNull(operator);
    }

    /**
     * Parses the document into the given root, and gives the parsed node.
     */
    public static <T extends _ISObject> SObjectUnaryOperatorBuilder<T> parse(String document, _IReadOption... options) {
        return parse(document, 0, options);
    }

    /**
     * Parses the document into the given root, and gives the parsed node; an empty document gives a node of the default type.
     */
    public static <T extends _ISObject> SObjectUnaryOperatorBuilder<T> parse(String document, int defaultTypeValue, _IReadOption... options) {
        return new SObjectUnaryOperatorBuilder<>(root -> _HandlerObject.cast(root.parse(document, defaultTypeValue, options)));
    }

    @Override
    public T exec(T t) {
        return this.internalOperator.exec(t);
    }

    @Override
    public _IUnaryOperator<T> build() {
        return this.internalOperator;
    }
}
