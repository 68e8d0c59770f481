/*
 * Byte-array YAML value with type value 6, whose string form converts the bytes with
 * _ISObject.fromData instead of using the array's toString.
 */
package nut.java.portable.lib.common.outer.serialize.yaml;

import nut.java.portable.lib.common.serialize.core._ISObject;
import nut.java.portable.lib.common.serialize.yaml._IYAMLObject;
import nut.java.portable.lib.common.serialize.yaml._IYAMLRoot;
import nut.java.portable.lib.common.util.array.handler._HandlerArray;
import nut.java.portable.lib.common.util.optional.Optional;

public class YAMLData extends CommonYAMLValue<byte[]> {

    public YAMLData(_IYAMLRoot root) {
        super(root, 6);
    }

    public String getString() {
        return value() == null ? null : _ISObject.fromData(value());
    }

    public byte[] getData() {
        return value();
    }

    public _IYAMLObject setData(byte[] value) {
        // Stores the array itself, so later changes to the caller's array show in this value.
        return value(value);
    }

    /**
     * Equal to a data value of the same bytes.
     */
    public boolean equals(Object o) {
        // Compares array contents through _HandlerArray rather than array identity, as hashCode
        // below also hashes the contents.
        return this == o || Optional.ofNullable(o)
                .filterEqualsCast(this.getClazz())
                .filter(other -> _HandlerArray.equals(value(), ((YAMLData) other).value()))
                .isPresent();
    }

    public int hashCode() {
        return _HandlerArray.hashCode(value());
    }
}
