/*
 * YAML object that carries no value: it has type value 1 and a null string.
 */
package nut.java.portable.lib.common.outer.serialize.yaml;

import nut.java.portable.lib.common.serialize.yaml._IYAMLRoot;
import nut.java.portable.lib.common.util.optional.Optional;

public class YAMLEmpty extends CommonYAMLObject {

    public int getTypeValue() {
        return 1;
    }

    public String getString() {
        return null;
    }

    public YAMLEmpty(_IYAMLRoot root) {
        super(root);
    }

    public boolean equals(Object o) {
        // Any two objects that pass the same class filter are equal, so hashCode returns the
        // constant 1 for all of them.
        return this == o || Optional.ofNullable(o)
                .filterEqualsCast(this.getClazz())
                .isPresent();
    }

    public int hashCode() {
        return 1;
    }
}
