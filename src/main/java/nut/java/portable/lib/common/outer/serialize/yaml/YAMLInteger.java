/*
 * Integer YAML value with type value 3 that can also be read as a decimal.
 */
package nut.java.portable.lib.common.outer.serialize.yaml;

import nut.java.portable.lib.common.lite.math._L_IBigInteger;
import nut.java.portable.lib.common.math.BigDecimal;
import nut.java.portable.lib.common.math.BigInteger;
import nut.java.portable.lib.common.serialize.yaml._IYAMLObject;
import nut.java.portable.lib.common.serialize.yaml._IYAMLRoot;

public class YAMLInteger extends CommonYAMLValue<BigInteger> {

    public YAMLInteger(_IYAMLRoot root) {
        super(root, 3);
    }

    public BigInteger getInteger() {
        return value();
    }

    public BigDecimal getDecimal() {
        // Converts the unboxed integer to a java.math.BigDecimal and wraps that in the library's
        // BigDecimal; a null value gives null.
        return value() == null ? null : new BigDecimal(new java.math.BigDecimal(value().unbox()));
    }

    public _IYAMLObject setInteger(_L_IBigInteger value) {
        // Builds a new BigInteger from the unboxed argument; null clears the value.
        return value(value == null ? null : new BigInteger(value.unbox()));
    }
}
