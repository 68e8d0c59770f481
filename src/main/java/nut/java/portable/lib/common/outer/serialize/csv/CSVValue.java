package nut.java.portable.lib.common.outer.serialize.csv;

import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.math._L_IBigDecimal;
import nut.java.portable.lib.common.lite.math._L_IBigInteger;
import nut.java.portable.lib.common.lite.outer.handler._L_HandlerBoolean;
import nut.java.portable.lib.common.math.BigDecimal;
import nut.java.portable.lib.common.math.BigInteger;
import nut.java.portable.lib.common.serialize.core._ISObject;
import nut.java.portable.lib.common.serialize.csv._ICSVObject;
import nut.java.portable.lib.common.serialize.csv._ICSVRoot;
import nut.java.portable.lib.common.util.optional.Optional;

/**
 * A CSV value without children (types 1 to 6), held as its text.
 */
public class CSVValue extends CommonCSVObject {
    private final int typeValue;
    private String value;

    public CSVValue(_ICSVRoot root, int typeValue) {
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
    public _ICSVObject setBoolean(Boolean value) {
        this.value = value == null ? null : value.toString();
        return this;
    }

    @Override
    public _ICSVObject setInteger(_L_IBigInteger value) {
        this.value = value == null ? null : value.unbox().toString();
        return this;
    }

    @Override
    public _ICSVObject setDecimal(_L_IBigDecimal value) {
        this.value = value == null ? null : value.unbox().toString();
        return this;
    }

    @Override
    public _ICSVObject setString(String value) {
        this.value = value;
        return this;
    }

    @Override
    public _ICSVObject setData(byte[] value) {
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
                .filter(other -> typeValue == ((CSVValue) other).typeValue
                        && _HandlerObject.equals(value, ((CSVValue) other).value))
                .isPresent();
    }

    @Override
    public int hashCode() {
        return _HandlerObject.hash(typeValue, value);
    }
}
