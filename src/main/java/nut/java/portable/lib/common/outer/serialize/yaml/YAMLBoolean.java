package nut.java.portable.lib.common.outer.serialize.yaml;

import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.serialize.yaml._IYAMLObject;
import nut.java.portable.lib.common.serialize.yaml._IYAMLRoot;
import nut.java.portable.lib.common.util.optional.Optional;

public class YAMLBoolean extends CommonYAMLObject {
    private Boolean value;

    public int getTypeValue() {
        return 2;
    }

    public String getString() {
        return this.value == null ? null : this.value.toString();
    }

    public Boolean getBoolean() {
        return this.value;
    }

    public _IYAMLObject setBoolean(Boolean value) {
        this.value = value;
        return this;
    }

    public YAMLBoolean(_IYAMLRoot root) {
        super(root);
    }

    public boolean isNull() {
        return this.value == null;
    }

    public boolean equals(Object o) {
        return this == o || Optional.ofNullable(o)
                .filterEqualsCast(this.getClazz())
                .filter(other -> _HandlerObject.equals(this.value, ((YAMLBoolean) other).value))
                .isPresent();
    }

    public int hashCode() {
        return _HandlerObject.hash(this.value);
    }
}
