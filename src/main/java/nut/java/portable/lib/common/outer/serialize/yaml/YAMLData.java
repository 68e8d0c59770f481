package nut.java.portable.lib.common.outer.serialize.yaml;

import nut.java.portable.lib.common.serialize.core._ISObject;
import nut.java.portable.lib.common.serialize.yaml._IYAMLObject;
import nut.java.portable.lib.common.serialize.yaml._IYAMLRoot;
import nut.java.portable.lib.common.util.array.handler._HandlerArray;
import nut.java.portable.lib.common.util.optional.Optional;

public class YAMLData extends CommonYAMLObject {
    private byte[] value;

    public int getTypeValue() {
        return 6;
    }

    public String getString() {
        return this.value == null ? null : _ISObject.fromData(this.value);
    }

    public byte[] getData() {
        return this.value;
    }

    public _IYAMLObject setData(byte[] value) {
        this.value = value;
        return this;
    }

    public YAMLData(_IYAMLRoot root) {
        super(root);
    }

    public boolean isNull() {
        return this.value == null;
    }

    public boolean equals(Object o) {
        return this == o || Optional.ofNullable(o)
                .filterEqualsCast(this.getClazz())
                .filter(other -> _HandlerArray.equals(this.value, ((YAMLData) other).value))
                .isPresent();
    }

    public int hashCode() {
        return _HandlerArray.hashCode(this.value);
    }
}
