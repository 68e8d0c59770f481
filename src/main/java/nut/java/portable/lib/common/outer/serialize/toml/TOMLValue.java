package nut.java.portable.lib.common.outer.serialize.toml;

import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.math._L_IBigDecimal;
import nut.java.portable.lib.common.lite.math._L_IBigInteger;
import nut.java.portable.lib.common.lite.outer.handler._L_HandlerBoolean;
import nut.java.portable.lib.common.math.BigDecimal;
import nut.java.portable.lib.common.math.BigInteger;
import nut.java.portable.lib.common.serialize.core._ISObject;
import nut.java.portable.lib.common.serialize.toml._ITOMLObject;
import nut.java.portable.lib.common.serialize.toml._ITOMLRoot;
import nut.java.portable.lib.common.util.optional.Optional;

/**
 * A TOML value without children (types 1 to 6), held as its text.
 */
public class TOMLValue extends CommonTOMLObject {
    private final int typeValue;
    private String value;

    public TOMLValue(_ITOMLRoot root, int typeValue) {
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
    public _ITOMLObject setBoolean(Boolean value) {
        this.value = value == null ? null : value.toString();
        return this;
    }

    @Override
    public _ITOMLObject setInteger(_L_IBigInteger value) {
        this.value = value == null ? null : value.unbox().toString();
        return this;
    }

    @Override
    public _ITOMLObject setDecimal(_L_IBigDecimal value) {
        this.value = value == null ? null : value.unbox().toString();
        return this;
    }

    @Override
    public _ITOMLObject setString(String value) {
        this.value = value;
        return this;
    }

    @Override
    public _ITOMLObject setData(byte[] value) {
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
                .filter(other -> typeValue == ((TOMLValue) other).typeValue
                        && _HandlerObject.equals(value, ((TOMLValue) other).value))
                .isPresent();
    }

    @Override
    public int hashCode() {
        return _HandlerObject.hash(typeValue, value);
    }
}
