/*
 * Holds an XML leaf as text and converts it on every read. The getters parse the stored string and
 * return null when it is null. The setters store the given value's text, or null. The type value
 * is fixed at construction and does not follow the setters, so setInteger on a type-2 value leaves
 * it type 2. Null text is what isNull reports, and isNull is the default-action test of XMLWriter.
 * Equality and hash both use the type value and the text.
 */
package nut.java.portable.lib.common.outer.serialize.xml;

import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.math._L_IBigDecimal;
import nut.java.portable.lib.common.lite.math._L_IBigInteger;
import nut.java.portable.lib.common.lite.outer.handler._L_HandlerBoolean;
import nut.java.portable.lib.common.math.BigDecimal;
import nut.java.portable.lib.common.math.BigInteger;
import nut.java.portable.lib.common.serialize.xml._IXMLObject;
import nut.java.portable.lib.common.serialize.xml._IXMLRoot;
import nut.java.portable.lib.common.util.optional.Optional;

/**
 * An XML value that is empty (1), boolean (2), integer (3) or decimal (4), held as its text.
 */
public class XMLValue extends CommonXMLObject {
    private final int typeValue;
    /**
     * Text of the value; null stands for no value.
     */
    private String value;

    public XMLValue(_IXMLRoot root, int typeValue) {
        super(root);
        this.typeValue = typeValue;
    }

    @Override
    public int getTypeValue() {
        return typeValue;
    }

    @Override
    public String getString() {
        return value;
    }

    @Override
    public Boolean getBoolean() {
        return Optional.ofNullable(value).map(_L_HandlerBoolean::valueOf).orElseNull();
    }

    @Override
    public BigInteger getInteger() {
        // A new BigInteger is built from the text on each call; for example, the text "42" gives
        // 42.
        return Optional.ofNullable(value).map(BigInteger::new).orElseNull();
    }

    @Override
    public BigDecimal getDecimal() {
        return Optional.ofNullable(value).map(BigDecimal::new).orElseNull();
    }

    @Override
    public _IXMLObject setBoolean(Boolean value) {
        this.value = value == null ? null : value.toString();
        return this;
    }

    @Override
    public _IXMLObject setInteger(_L_IBigInteger value) {
        // The unboxed number's toString is stored, so 42 is kept as "42".
        this.value = value == null ? null : value.unbox().toString();
        return this;
    }

    @Override
    public _IXMLObject setDecimal(_L_IBigDecimal value) {
        this.value = value == null ? null : value.unbox().toString();
        return this;
    }

    @Override
    public boolean isNull() {
        return value == null;
    }

    @Override
    public boolean equals(Object o) {
        // Any other object must pass filterEqualsCast and match on base equality, type value and
        // text.
        return this == o || Optional.ofNullable(o)
                .filterEqualsCast(getClazz())
                .filter(other -> super.equals(other) && typeValue == ((XMLValue) other).typeValue
                        && _HandlerObject.equals(value, ((XMLValue) other).value))
                .isPresent();
    }

    @Override
    public int hashCode() {
        return _HandlerObject.hash(typeValue, value);
    }
}
