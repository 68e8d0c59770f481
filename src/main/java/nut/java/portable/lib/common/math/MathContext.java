/*
 * Library wrapper for a java.math.MathContext, built from an existing context or from a precision;
 * unbox returns the wrapped context for code that works with the standard type.
 */
package nut.java.portable.lib.common.math;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.math._L_IMathContext;
import nut.java.portable.reflect.common.API;

@API
public class MathContext extends _Object implements _L_IMathContext {

    private final java.math.MathContext internalMathContext;

    public MathContext(java.math.MathContext internalMathContext) {
        this.internalMathContext = _HandlerObject.requireNonNull(internalMathContext);
    }

    public MathContext(int precision) {
        // java.math.MathContext(int) rounds HALF_UP and rejects a negative precision, while 0
        // means unlimited precision.
        this(new java.math.MathContext(precision));
    }

    @Override
    public java.math.MathContext unbox() {
        return internalMathContext;
    }
}
