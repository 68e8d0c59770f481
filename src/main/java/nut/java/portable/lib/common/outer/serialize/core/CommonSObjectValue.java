/*
 * Stores every scalar as one string and converts it on each read. Setters turn booleans, integers,
 * decimals and bytes into text, getters parse that text back, and null text gives null from each
 * getter. The type value is fixed at construction and no setter changes it.
 */
package nut.java.portable.lib.common.outer.serialize.core;

import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.math._L_IBigDecimal;
import nut.java.portable.lib.common.lite.math._L_IBigInteger;
import nut.java.portable.lib.common.lite.outer.handler._L_HandlerBoolean;
import nut.java.portable.lib.common.math.BigDecimal;
import nut.java.portable.lib.common.math.BigInteger;
import nut.java.portable.lib.common.serialize.core._ISObject;
import nut.java.portable.lib.common.serialize.core._ISObjectRoot;
import nut.java.portable.lib.common.serialize.core._ITypedSObject;
import nut.java.portable.lib.common.util.optional.Optional;

/**
 * A value without children (types 1 to 6) of any format, held as its text.
 */
public abstract class CommonSObjectValue<TObject extends _ITypedSObject<TObject>, TRoot extends _ISObjectRoot<TObject>>
        extends CommonSObjectNode<TObject, TRoot> {
    private final int typeValue;
    /**
     * Null means no value, which is what isNull reports.
     */
    private String value;

    public CommonSObjectValue(TRoot root, int typeValue) {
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

    /**
     * The text is parsed again on every call; nothing is kept in parsed form.
     */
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
        // Bytes go through _ISObject's fromData on write and toData on read, so the stored text is
        // whatever fromData produces.
        return Optional.ofNullable(value).map(_ISObject::toData).orElseNull();
    }

    /**
     * Example: setBoolean(true) stores "true", and getBoolean then parses it back through
     * _L_HandlerBoolean.
     */
    @Override
    public TObject setBoolean(Boolean value) {
        return setString(value == null ? null : value.toString());
    }

    @Override
    public TObject setInteger(_L_IBigInteger value) {
        // Example: an integer 42 is stored as "42", and getInteger builds a new BigInteger from
        // that text on each call.
        return setString(value == null ? null : value.unbox().toString());
    }

    @Override
    public TObject setDecimal(_L_IBigDecimal value) {
        return setString(value == null ? null : value.unbox().toString());
    }

    /**
     * Every setter ends here and returns this node, so calls can be chained.
     */
    @Override
    public TObject setString(String value) {
        this.value = value;
        return select(null, true);
    }

    @Override
    public TObject setData(byte[] value) {
        return setString(value == null ? null : _ISObject.fromData(value));
    }

    @Override
    public boolean isNull() {
        return value == null;
    }

    /**
     * Equal only for the same class, type value and text, so an integer node "1" differs from a
     * string node "1".
     */
    @Override
    public boolean equals(Object o) {
        return this == o || Optional.ofNullable(o)
                .filterEqualsCast(getClazz())
                .filter(other -> typeValue == ((CommonSObjectValue<?, ?>) other).typeValue
                        && _HandlerObject.equals(value, ((CommonSObjectValue<?, ?>) other).value))
                .isPresent();
    }

    @Override
    public int hashCode() {
        return _HandlerObject.hash(typeValue, value);
    }
}
