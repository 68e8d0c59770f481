/*
 * Wraps a string unary operator: the builder is itself the operator and delegates to the wrapped
 * one, and build returns that wrapped operator. The format factory makes an operator that treats
 * its input string as the format for arguments fixed at creation.
 */
package nut.java.portable.lib.common.function;

import nut.java.portable.lib.common.core._IBuilder;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.lite.lite.function.core._IUnaryOperator;

/**
 * Builds string operators.
 */
public class StringUnaryOperatorBuilder extends _Object implements _IBuilder<_IUnaryOperator<String>>, _IUnaryOperator<String> {
    protected final _IUnaryOperator<String> internalOperator;

    public StringUnaryOperatorBuilder(_IUnaryOperator<String> operator) {
        this.internalOperator = _HandlerObject.requireNonNull(operator);
    }

    /**
     * Uses the string as the format of the arguments.
     */
    public static StringUnaryOperatorBuilder format(Object... args) {
        // The input is the format and args is the array captured at creation, so every template
        // passed in is filled with the same arguments, and later changes to that array show up in
        // later calls.
        return new StringUnaryOperatorBuilder(s -> _HandlerString.format(s, args));
    }

    @Override
    public String exec(String s) {
        return this.internalOperator.exec(s);
    }

    @Override
    public _IUnaryOperator<String> build() {
        return this.internalOperator;
    }
}
