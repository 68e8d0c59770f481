/*
 * Boolean YAML value with type value 2, whose getter and setter read and write the held Boolean,
 * null included, through the base class.
 */
package nut.java.portable.lib.common.outer.serialize.yaml;

import nut.java.portable.lib.common.serialize.yaml._IYAMLObject;
import nut.java.portable.lib.common.serialize.yaml._IYAMLRoot;

public class YAMLBoolean extends CommonYAMLValue<Boolean> {

    public YAMLBoolean(_IYAMLRoot root) {
        super(root, 2);
    }

    public Boolean getBoolean() {
        return value();
    }

    public _IYAMLObject setBoolean(Boolean value) {
        return value(value);
    }
}
