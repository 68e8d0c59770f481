package nut.java.portable.lib.common.outer.serialize.xml;

import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.serialize.core._ISObject;
import nut.java.portable.lib.common.serialize.xml.XMLStrategy;
import nut.java.portable.lib.common.serialize.xml._IXMLObject;
import nut.java.portable.lib.common.serialize.xml._IXMLRoot;
import nut.java.portable.lib.common.util.array.handler._HandlerArray;
import nut.java.portable.lib.common.util.optional.Optional;

/**
 * A basic definition of how to handle generic data
 * */
public class XMLData extends CommonXMLObject {

    /**
     * Returns the associated type value
     *
     * @return the associated type value
     */
    @Override
    public int getTypeValue() {
        // This constant is the same for every XMLData instance, whatever bytes it holds.
        return 6;
    }

    /**
     * @return the string form of the data, or null
     */
    @Override
    public String getString() {
        // An unset value gives null rather than an empty string. Set bytes are converted through
        // _ISObject.fromData on every call.
        return Optional.ofNullable(value)
                .map(_ISObject::fromData)
                .orElseNull();
    }

    /**
     * @return the stored bytes
     */
    @Override
    public byte[] getData() {
        return value;
    }

    /**
     * @param value to set
     * @return this instance
     */
    @Override
    public _IXMLObject setData(byte[] value) {
        // The array reference is stored as given, and getData hands back that same array.
        this.value = value;
        return this;
    }

    private byte[] value;

    /**
     * Creates a new XML-enabled instance.
     *
     * @param root for this instance
     */
    public XMLData(_IXMLRoot root) {
        super(root);
    }

    /**
     * @return true if the content keeps multiple lines
     */
    @Override
    public boolean isReturnRequired() {
        // A return is required only when the decoded text contains a newline.
        return _HandlerString.contains(getString(), _HandlerString.newline());
    }

    /**
     * @return true if the value has not been set yet
     */
    @Override
    public boolean isNull() {
        return value == null;
    }

    /**
     * @return true if not set, empty, or if spaces need to be preserved
     */
    @Override
    public boolean isProcessorRequired() {
        // Null is tested first, so an unset value needs a processor without decoding anything.
        // Whitespace that must be kept also requires one.
        return value == null ||
                _HandlerString.isEmpty(getString()) ||
                processorStrategy() != null;
    }

    /**
     * @return null if the string value is unchanged by trimming, otherwise the String name
     * of the Keep Strategy so that XML spaces are preserved
     */
    @Override
    public String processorStrategy() {
        // If trimming changes the text, the KEEP strategy name is returned so surrounding spaces
        // survive. For example, " a" trims to "a" and yields KEEP, while "a" yields null.
        return _HandlerObject.equals(getString(), _HandlerString.trim(getString())) ?
                null :
                XMLStrategy.KEEP.toString();
    }

    /**
     * @return true if not defined or empty, and no spaces need to be preserved
     */
    @Override
    public boolean isProcessorAutoclose() {
        // Autoclose needs both no content and no strategy. Whitespace-only text such as "  " is
        // not empty, so it is never autoclosed.
        return (value == null || _HandlerString.isEmpty(getString())) &&
                processorStrategy() == null;
    }

    /**
     * Compares this instance with another instance assuming they have been initialized
     * @param o to check identity with
     * @return true if identical or false otherwise
     */
    @Override
    public boolean equals(
            Object o) {
        // Besides the attribute check in super.equals, the stored bytes are compared element by
        // element.
        return this == o || Optional.ofNullable(o)
                .filterEqualsCast(getClazz())
                .filter(other -> super.equals(other) &&
                        _HandlerArray.equals(value, ((XMLData) other).value))
                .isPresent();
    }

    /**
     * @return the hash based on the underlying value
     */
    @Override
    public int hashCode() {
        // The hash uses only the bytes. Instances equal under equals have equal bytes, so their
        // hashes match.
        return _HandlerArray.hashCode(value);
    }
}
