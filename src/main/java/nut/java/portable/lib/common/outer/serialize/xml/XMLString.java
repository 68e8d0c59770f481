/*
 * Holds one XML string value of type 5. The getters convert the raw text to boolean, data, decimal
 * or integer and keep a null value as null. The processor methods decide from its whitespace and
 * newlines how the value is written.
 */
package nut.java.portable.lib.common.outer.serialize.xml;

import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.lite.outer.handler._L_HandlerBoolean;
import nut.java.portable.lib.common.math.BigDecimal;
import nut.java.portable.lib.common.math.BigInteger;
import nut.java.portable.lib.common.serialize.core._ISObject;
import nut.java.portable.lib.common.serialize.xml.XMLStrategy;
import nut.java.portable.lib.common.serialize.xml._IXMLObject;
import nut.java.portable.lib.common.serialize.xml._IXMLRoot;
import nut.java.portable.lib.common.util.optional.Optional;

public class XMLString extends CommonXMLObject {
    private String value;

    @Override
    public int getTypeValue() {
        return 5;
    }
    @Override
    public String getString() {
        return this.value;
    }
    @Override
    public Boolean getBoolean() {
        return Optional.ofNullable(this.value).map(_L_HandlerBoolean::valueOf).orElseNull();
    }
    @Override
    public byte[] getData() {
        return Optional.ofNullable(this.value).map(_ISObject::toData).orElseNull();
    }
    @Override
    public BigDecimal getDecimal() {
        return Optional.ofNullable(this.value).map(BigDecimal::new).orElseNull();
    }
    @Override
    public BigInteger getInteger() {
        return Optional.ofNullable(this.value).map(BigInteger::new).orElseNull();
    }
    @Override
    public _IXMLObject setString(String value) {
        this.value = value;
        return this;
    }
    public XMLString(_IXMLRoot root) {
        super(root);
    }
    @Override
    public boolean isNull() {
        return this.value == null;
    }
    @Override
    public boolean isProcessorRequired() {
        // Empty text and text needing KEEP both require a processor. Only empty text without a
        // strategy lets the processor self-close: "" autocloses, while "  a" does not.
        return _HandlerString.isEmpty(this.getString()) || this.processorStrategy() != null;
    }
    @Override
    public String processorStrategy() {
        // Text that trim would change needs the KEEP strategy: "  a" gives KEEP, while "a" gives
        // null.
        return _HandlerObject.equals(this.getString(), _HandlerString.trim(this.getString())) ? null : XMLStrategy.KEEP.toString();
    }
    @Override
    public boolean isProcessorAutoclose() {
        return _HandlerString.isEmpty(this.getString()) && this.processorStrategy() == null;
    }
    @Override
    public boolean isReturnRequired() {
        return _HandlerString.contains(this.getString(), _HandlerString.newline());
    }
    @Override
    public boolean equals(Object o) {
        // Equal only to an object of the same class whose base state and value are both equal.
        // hashCode uses just the value, which equal objects always share.
        return this == o || Optional.ofNullable(o).filterEqualsCast(this.getClazz()).filter((other) -> super.equals(other) && _HandlerObject.equals(this.value, ((XMLString) other).value)).isPresent();
    }
    @Override
    public int hashCode() {
        return _HandlerObject.hash(this.value);
    }
}
