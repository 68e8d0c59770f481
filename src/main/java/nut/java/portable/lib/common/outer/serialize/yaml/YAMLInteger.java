package nut.java.portable.lib.common.outer.serialize.yaml;

import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.math._L_IBigInteger;
import nut.java.portable.lib.common.math.BigDecimal;
import nut.java.portable.lib.common.math.BigInteger;
import nut.java.portable.lib.common.serialize.yaml._IYAMLObject;
import nut.java.portable.lib.common.serialize.yaml._IYAMLRoot;
import nut.java.portable.lib.common.util.optional.Optional;

public class YAMLInteger extends CommonYAMLObject {
    private BigInteger value;

    public int getTypeValue() {
        return 3;
    }

    public String getString() {
        return this.value == null ? null : this.value.toString();
    }

    public BigInteger getInteger() {
        return this.value;
    }

    public BigDecimal getDecimal() {
        return this.value == null ? null : new BigDecimal(new java.math.BigDecimal(this.value.unbox()));
    }

    public _IYAMLObject setInteger(_L_IBigInteger value) {
        this.value = value == null ? null : new BigInteger(value.unbox());
        return this;
    }

    public YAMLInteger(_IYAMLRoot root) {
        super(root);
    }

    public boolean isNull() {
        return this.value == null;
    }

    public boolean equals(Object o) {
        return this == o || Optional.ofNullable(o)
                .filterEqualsCast(this.getClazz())
                .filter(other -> _HandlerObject.equals(this.value, ((YAMLInteger) other).value))
                .isPresent();
    }

    public int hashCode() {
        return _HandlerObject.hash(this.value);
    }
}
