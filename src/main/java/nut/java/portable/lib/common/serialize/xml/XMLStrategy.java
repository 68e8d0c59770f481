/*
 * Whitespace handling rules for XML text, kept as an extensible enum. Each constant wraps a unary
 * string operator: trim both ends, strip only the start, strip only the end, or pass the value
 * through _Odd::touch (KEEP).
 */
package nut.java.portable.lib.common.serialize.xml;

import nut.java.portable.lib.common.core.Transient;
import nut.java.portable.lib.common.core._Enum;
import nut.java.portable.lib.common.lite.lite.core._Odd;
import nut.java.portable.lib.common.lite.lite.function.core._IUnaryOperator;
import nut.java.portable.lib.common.lite.outer.handler._L_HandlerString;
import nut.java.portable.lib.common.reflect.Clazz;

public class XMLStrategy extends _Enum {
    public static final XMLStrategy TRIM = new XMLStrategy(_L_HandlerString::trim);
    public static final XMLStrategy STRIP_LEADING = new XMLStrategy(_L_HandlerString::stripLeading);
    public static final XMLStrategy STRIP_TRAILING = new XMLStrategy(_L_HandlerString::stripTrailing);
    public static final XMLStrategy KEEP = new XMLStrategy(_Odd::touch);

    @Transient
    private final _IUnaryOperator<String> operator;

    protected XMLStrategy(_IUnaryOperator<String> operator) {
        this.operator = operator;
    }

    public static XMLStrategy from(String name) {
        // A null name falls back to TRIM. Any other name is looked up among the declared constants
        // through Clazz.valueFrom.
        if(name == null) {
            return TRIM;
        }

        return Clazz.of(XMLStrategy.class)
                .valueFrom(name);
    }

    public _IUnaryOperator<String> operator() {
        return operator;
    }

}
