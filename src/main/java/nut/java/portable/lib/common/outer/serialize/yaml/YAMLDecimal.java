package nut.java.portable.lib.common.outer.serialize.yaml;

import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.math._L_IBigDecimal;
import nut.java.portable.lib.common.math.BigDecimal;
import nut.java.portable.lib.common.serialize.yaml._IYAMLObject;
import nut.java.portable.lib.common.serialize.yaml._IYAMLRoot;
import nut.java.portable.lib.common.util.optional.Optional;

public class YAMLDecimal extends CommonYAMLObject {
    private BigDecimal value;

    public int getTypeValue() {
        return 4;
    }

    public String getString() {
        return this.value == null ? null : this.value.toString();
    }

    public BigDecimal getDecimal() {
        return this.value;
    }

    public _IYAMLObject setDecimal(_L_IBigDecimal value) {
        this.value = value == null ? null : new BigDecimal(value.unbox());
        return this;
    }

    public YAMLDecimal(_IYAMLRoot root) {
        super(root);
    }

    public boolean isNull() {
        return this.value == null;
    }

    public boolean equals(Object o) {
        return this == o || Optional.ofNullable(o)
                .filterEqualsCast(this.getClazz())
                .filter(other -> _HandlerObject.equals(this.value, ((YAMLDecimal) other).value))
                .isPresent();
    }

    public int hashCode() {
        return _HandlerObject.hash(this.value);
    }
}
