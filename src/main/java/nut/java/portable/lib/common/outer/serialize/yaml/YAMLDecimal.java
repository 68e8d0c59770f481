/*
 * Decimal YAML value with type value 4.
 */
package nut.java.portable.lib.common.outer.serialize.yaml;

import nut.java.portable.lib.common.lite.math._L_IBigDecimal;
import nut.java.portable.lib.common.math.BigDecimal;
import nut.java.portable.lib.common.serialize.yaml._IYAMLObject;
import nut.java.portable.lib.common.serialize.yaml._IYAMLRoot;

public class YAMLDecimal extends CommonYAMLValue<BigDecimal> {

    public YAMLDecimal(_IYAMLRoot root) {
        super(root, 4);
    }

    public BigDecimal getDecimal() {
        return value();
    }

    public _IYAMLObject setDecimal(_L_IBigDecimal value) {
        // Wraps the unboxed argument in a new BigDecimal; a null argument clears the value instead
        // of failing on unbox.
        return value(value == null ? null : new BigDecimal(value.unbox()));
    }
}
