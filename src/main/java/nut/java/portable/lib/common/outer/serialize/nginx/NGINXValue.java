package nut.java.portable.lib.common.outer.serialize.nginx;

import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.math._L_IBigDecimal;
import nut.java.portable.lib.common.lite.math._L_IBigInteger;
import nut.java.portable.lib.common.lite.outer.handler._L_HandlerBoolean;
import nut.java.portable.lib.common.math.BigDecimal;
import nut.java.portable.lib.common.math.BigInteger;
import nut.java.portable.lib.common.serialize.core._ISObject;
import nut.java.portable.lib.common.serialize.nginx._INGINXObject;
import nut.java.portable.lib.common.serialize.nginx._INGINXRoot;
import nut.java.portable.lib.common.util.optional.Optional;

/**
 * A NGINX value without children (types 1 to 6), held as its text.
 */
public class NGINXValue extends CommonNGINXObject {
    private final int typeValue;
    private String value;

    public NGINXValue(_INGINXRoot root, int typeValue) {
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
        return Optional.ofNullable(value).map(BigInteger::new).orElseNull();
    }

    @Override
    public BigDecimal getDecimal() {
        return Optional.ofNullable(value).map(BigDecimal::new).orElseNull();
    }

    @Override
    public byte[] getData() {
        return Optional.ofNullable(value).map(_ISObject::toData).orElseNull();
    }

    @Override
    public _INGINXObject setBoolean(Boolean value) {
        this.value = value == null ? null : value.toString();
        return this;
    }

    @Override
    public _INGINXObject setInteger(_L_IBigInteger value) {
        this.value = value == null ? null : value.unbox().toString();
        return this;
    }

    @Override
    public _INGINXObject setDecimal(_L_IBigDecimal value) {
        this.value = value == null ? null : value.unbox().toString();
        return this;
    }

    @Override
    public _INGINXObject setString(String value) {
        this.value = value;
        return this;
    }

    @Override
    public _INGINXObject setData(byte[] value) {
        this.value = value == null ? null : _ISObject.fromData(value);
        return this;
    }

    @Override
    public boolean isNull() {
        return value == null;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || Optional.ofNullable(o)
                .filterEqualsCast(getClazz())
                .filter(other -> typeValue == ((NGINXValue) other).typeValue
                        && _HandlerObject.equals(value, ((NGINXValue) other).value))
                .isPresent();
    }

    @Override
    public int hashCode() {
        return _HandlerObject.hash(typeValue, value);
    }
}
