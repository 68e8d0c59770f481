package nut.java.portable.lib.common.outer.serialize.xml;

import nut.java.portable.lib.common.io.core.CharArrayOutWriter;
import nut.java.portable.lib.common.io.handler._HandlerIO;
import nut.java.portable.lib.common.lite.io.core._L_IOutWriter;
import nut.java.portable.lib.common.lite.math._L_IBigDecimal;
import nut.java.portable.lib.common.lite.math._L_IBigInteger;
import nut.java.portable.lib.common.math.BigDecimal;
import nut.java.portable.lib.common.math.BigInteger;
import nut.java.portable.lib.common.outer.serialize.core.CommonSObject;
import nut.java.portable.lib.common.serialize.core._ISObject;
import nut.java.portable.lib.common.serialize.xml.QName;
import nut.java.portable.lib.common.serialize.xml._IXMLObject;
import nut.java.portable.lib.common.serialize.xml._IXMLRoot;
import nut.java.portable.lib.common.text.StandardWriteOption;
import nut.java.portable.lib.common.text._IWriteOption;
import nut.java.portable.lib.common.util.array.handler._HandlerArray;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.lib.common.util.map.core._IMap;
import nut.java.portable.lib.common.util.map.handler._HandlerMap;
import nut.java.portable.lib.common.util.optional.Optional;

/**
 * A convenience class to create _IXMLObject instances, by reducing the work of the
 * developer. Extending this class, only the methods of interest to the developer need to
 * be overridden.
 * */
public abstract class CommonXMLObject extends
        CommonSObject<_IXMLObject, _IXMLObject, _IXMLRoot> implements _IXMLObject {

    /**
     * By default, all implementations will throw an unsupported-operation exception,
     * unless this method has been overridden.
     * @return the qualified name
     * */
    @Override
    public QName getIdentifier() {
        return throwUnsupportedOperation("getIdentifier()");
    }

    /**
     * By default, all implementations will throw an unsupported-operation exception,
     * unless this method has been overridden.
     * @return this instance, after having set a specific qualified name
     * */
    @Override
    public _IXMLObject setIdentifier(QName identifier) {
        return throwUnsupportedOperation("setIdentifier(QName)");
    }

    /**
     * Insertion-ordered map of this instance's own attributes, keyed by qualified name. It is
     * created once per instance and never reassigned, so it is never null.
     */
    protected final _IMap<QName, String> identifiersToXmlAttributes;
    private final _IXMLRoot root;

    /**
     * Creates a new XML-enabled instance.
     * @param root for this instance
     * */
    public CommonXMLObject(_IXMLRoot root) {
        this.root = root;
        identifiersToXmlAttributes = _HandlerMap.factory().newLinkedHashMap();
    }

    /**
     * Creates a new processor through the root
     * @param cache for the new instance
     */
    @Override
    public _IXMLObject newSProcessor(boolean cache) {
        return root().newSProcessor(cache);
    }

    /**
     * By default, does nothing.
     * @param prefix to apply
     * @return this instance
     */
    @Override
    public _IXMLObject applyPrefix(String prefix) {
        return this;
    }

    /**
     * By default, an unsupported-operation exception will be thrown, unless overridden.
     * @return the single identifier
     */
    @Override
    public QName singleIdentifier() {
        return throwUnsupportedOperation("singleIdentifier()");
    }

    /**
     * By default, an unsupported-operation exception will be thrown, unless overridden.
     * @return the single child
     */
    @Override
    public _IXMLObject singleChild() {
        return throwUnsupportedOperation("singleChild()");
    }

    /**
     * @return true
     */
    @Override
    public boolean isXml() {
        return true;
    }

    /**
     * @return the root
     */
    @Override
    public _IXMLRoot root() {
        return root;
    }

    /**
     * Adds the desired attribute name to value
     * @param name   of the attribute to add
     * @param value  of the attribute to add
     * @return this instance
     */
    @Override
    public _IXMLObject putAttribute(String name, String value) {
        // Plain names become a QName with a null namespace. The String put, remove and find
        // overloads all build the key the same way, so they address the same entries.
        return putAttribute(QName.of(null, name), value);
    }

    /**
     * Removes the desired name, if possible
     * @param name of the attribute to remove
     * @return this instance
     */
    @Override
    public _IXMLObject removeAttribute(String name) {
        return removeAttribute(QName.of(null, name));
    }

    /**
     * Finds the stored value for name, if possible
     * @param name to search for
     * @return the stored value or null
     */
    @Override
    public String findAttribute(String name) {
        return findAttribute(QName.of(null, name));
    }

    /**
     * Adds the desired qualified name to value
     * @param name   of the qualified name to add
     * @param value  of the qualified name to add
     * @return this instance
     */
    @Override
    public _IXMLObject putAttribute(QName name, String value) {
        identifiersToXmlAttributes.put(name, value);
        return this;
    }

    /**
     * Removes the desired qualified name, if possible
     * @param name of the attribute to remove
     * @return this instance
     */
    @Override
    public _IXMLObject removeAttribute(QName name) {
        identifiersToXmlAttributes.remove(name);
        return this;
    }

    /**
     * Finds the stored value for a qualified name, if possible
     * @param name  to search for
     * @return the stored value or null
     */
    @Override
    public String findAttribute(QName name) {
        // Returns null when no value is stored under the name. existsAttribute relies on this, so
        // a stored null value also counts as absent.
        return identifiersToXmlAttributes.find(name);
    }

    /**
     * Finds the identifier which follows the desired QName; only supported on a root
     * @param name to start from
     * @return the identifier after the specified one
     */
    @Override
    public QName findNextIdentifier(QName name) {
        // Structural operations are not handled here. This and the delegating methods below pass a
        // signature string to throwIfNonRoot and forward the call to the instance it returns.
        return throwIfNonRoot("findMaxIdentifier(QName)").findNextIdentifier(name);
    }

    /**
     * All the attributes from this instance
     *
     * @return the attributes
     */
    @Override
    public _IMap<String, String> attributes() {
        // A new XMLStringMap is built on every call. It wraps the map returned by
        // qualifiedAttributes(), so overriding that method changes what this view sees.
        return new XMLStringMap<>(qualifiedAttributes());
    }

    /**
     * All the qualified attributes from this instance
     *
     * @return the qualified attributes
     */
    @Override
    public _IMap<QName, String> qualifiedAttributes() {
        // This is the live backing map, not a copy. Changes made through it alter this instance's
        // attributes and its equality.
        return identifiersToXmlAttributes;
    }

    /**
     * @return true if this instance isComplexObject()
     */
    @Override
    public boolean isReturnRequired() {
        // Subclasses holding scalar content override this. XMLData, for example, decides by
        // newlines instead.
        return isComplexObject();
    }

    /**
     * @return true if this instance isNull()
     */
    @Override
    public boolean isProcessorRequired() {
        // By default only a null instance needs a processor. XMLData widens this to empty and
        // whitespace-sensitive content.
        return isNull();
    }

    /**
     * @return true if this instance isNull() and has no processor strategy
     */
    @Override
    public boolean isProcessorAutoclose() {
        // This depends on processorStrategy(). A subclass that returns a strategy there disables
        // autoclose even for null instances.
        return isNull() && processorStrategy() == null;
    }

    /**
     * @return null
     */
    @Override
    public String processorStrategy() {
        return null;
    }

    /**
     * @param name of the possible attribute
     * @return if a value can be associated with name
     */
    @Override
    public boolean existsAttribute(String name) {
        return findAttribute(name) != null;
    }

    /**
     * Sends the overall contents in XML format to String
     * @param name    overriding the first tag name
     * @param options used for pretty formatting, etc.
     * @return the appropriate XML String
     */
    @Override
    public String toString(QName name, _IWriteOption... options) {
        // The return value is computed inside the try block, so the buffer is read before
        // try-with-resources closes the writer.
        try (final CharArrayOutWriter writer =
                     _HandlerIO.factory().newCharArrayOutWriter(1024)) {
            writeTo(writer, name, options);
            return writer.toString();
        }
    }

    /**
     * Builds a descriptive notation
     *
     * @param name    overriding the first tag name
     * @param options used for pretty formatting, etc.
     * @return pretty notation
     */
    @Override
    public String toPrettyString(QName name, _IWriteOption... options) {
        // PRETTY is appended after the caller's options. Pretty output is therefore requested even
        // when no options are passed.
        return toString(
                name,
                _HandlerArray.extendWith(options,
                        new _IWriteOption[] {
                                StandardWriteOption.PRETTY
                        }));
    }

    /**
     * Sends the overall contents in XML format into the writer, using the root identifier
     * @param writer  an instance of _L_IOutWriter
     * @param options containing formatting instructions
     */
    @Override
    public void writeTo(_L_IOutWriter writer, _IWriteOption... options) {
        // The tag name comes from the root, not from this instance. The default getIdentifier()
        // throws, so the root must override it for this overload to work.
        writeTo(writer, root().getIdentifier(), options);
    }

    /**
     * Sends the overall contents in XML format into the writer
     * @param writer  an instance of a _L_IOutWriter
     * @param name    overrides the ultimate tag name, if required
     * @param options containing formatting instructions
     */
    @Override
    public void writeTo(_L_IOutWriter writer, QName name, _IWriteOption... options) {
        // Each call wraps the given writer in a new XMLWriter and bundles the tag name and options
        // into one Parameters value.
        writeTo(new XMLWriter(writer),
                new _IXMLObject._IWriter.Parameters(name, options));
    }

    /**
     * A shallow copy of this instance, which always contains an associated _IXMLObject
     * which is multiple
     * @return a copy which preserves this instance
     */
    @Override
    public _IXMLObject toArray() {
        return throwIfNonRoot("toArray()").toArray();
    }

    /**
     * Stores an instance of an SObject using a name
     * @param name         under which to store the SObject
     * @param value        to store
     * @param keepCache    if the cache of both SObjects needs to be preserved
     * @param returnThis   to return this instance or the current child
     * @return this instance or the current child
     */
    @Override
    public _IXMLObject putSObject(QName name, _ISObject value, boolean keepCache, boolean returnThis) {
        return throwIfNonRoot("putSObject(QName, _ISObject, boolean, boolean)")
                .putSObject(
                        name,
                        value,
                        keepCache,
                        returnThis);
    }

    /**
     * Stores an empty value under a specific name
     * @param name of the element to store the value under
     * @return the resulting instance
     */
    @Override
    public _IXMLObject putEmpty(QName name) {
        return throwIfNonRoot("putEmpty(QName)").putEmpty(name);
    }

    /**
     * Stores a value under a specific name
     * @param name  of the element to store the value under
     * @param value to store
     * @return the resulting instance
     */
    @Override
    public _IXMLObject putBoolean(QName name, Boolean value) {
        return throwIfNonRoot("putBoolean(QName, Boolean)").putBoolean(name, value);
    }

    /**
     * Stores a value under a specific name
     * @param name  of the element to store the value under
     * @param value to store
     * @return the resulting instance
     */
    @Override
    public _IXMLObject putInteger(QName name, _L_IBigInteger value) {
        return throwIfNonRoot("putInteger(QName, _L_IBigInteger)").putInteger(name, value);
    }

    /**
     * Stores a value under a specific name
     * @param name  of the element to store the value under
     * @param value to store
     * @return the resulting instance
     */
    @Override
    public _IXMLObject putDecimal(QName name, _L_IBigDecimal value) {
        return throwIfNonRoot("putDecimal(QName, _L_IBigDecimal)").putDecimal(name, value);
    }

    /**
     * Stores a value under a specific name
     * @param name  of the element to store the value under
     * @param value to store
     * @return the resulting instance
     */
    @Override
    public _IXMLObject putString(QName name, String value) {
        return throwIfNonRoot("putString(QName, String)").putString(name, value);
    }

    /**
     * Stores a value under a specific name
     * @param name  of the element to store the value under
     * @param value to store
     * @return the resulting instance
     */
    @Override
    public _IXMLObject putData(QName name, byte[] value) {
        return throwIfNonRoot("putData(QName, Object)").putData(
                name,
                value);
    }

    /**
     * Stores an array under a specific name
     * @param name       of the element to store the value under
     * @param returnThis if this instance needs to be returned
     * @return this instance or the new array
     */
    @Override
    public _IXMLObject putArray(QName name, boolean returnThis) {
        return throwIfNonRoot("putArray(QName, boolean)").putArray(
                name,
                returnThis);
    }

    /**
     * Stores an object under a specific name
     * @param name       of the element to store the value under
     * @param returnThis if this instance needs to be returned
     * @return this instance or the new object
     */
    @Override
    public _IXMLObject putObject(QName name, boolean returnThis) {
        return throwIfNonRoot("putObject(QName, boolean)").putObject(
                name,
                returnThis);
    }

    /**
     * Looks for the object stored under the name specified
     * @param name of the element to look for
     * @return the found object
     */
    @Override
    public _IXMLObject findObject(QName name) {
        return throwIfNonRoot("findObject(QName)").findObject(name);
    }

    /**
     * Looks for the desired value using the name specified
     * @param name of the element to look for
     * @return the found value
     */
    @Override
    public Boolean findBoolean(QName name) {
        return throwIfNonRoot("findBoolean(QName)").findBoolean(name);
    }

    /**
     * Looks for the desired value using the name specified
     * @param name of the element to look for
     * @return the found value
     */
    @Override
    public BigInteger findInteger(QName name) {
        return throwIfNonRoot("findInteger(QName)").findInteger(name);
    }

    /**
     * Looks for the desired value using the name specified
     * @param name of the element to look for
     * @return the found value
     */
    @Override
    public BigDecimal findDecimal(QName name) {
        return throwIfNonRoot("findDecimal(QName)").findDecimal(name);
    }

    /**
     * Looks for the desired value using the name specified
     * @param name of the element to look for
     * @return the found value
     */
    @Override
    public String findString(QName name) {
        return throwIfNonRoot("findString(QName)").findString(name);
    }

    /**
     * Looks for the desired value using the name specified
     * @param name of the element to look for
     * @return the found value
     */
    @Override
    public byte[] findData(QName name) {
        return throwIfNonRoot("findData(QName)").findData(name);
    }

    /**
     * @param name   of the value, if this _IXMLObject instance is a map
     * @return true if this instance contains the key, or false otherwise
     */
    @Override
    public boolean containsKey(QName name) {
        return throwIfNonRoot("containsKey(QName)").containsKey(name);
    }

    /**
     * Removes the value associated with the name, if found
     * @param name of the element to remove
     * @param returnThis if this instance needs to be returned
     * @return the resulting instance
     */
    @Override
    public _IXMLObject removeObject(QName name, boolean returnThis) {
        return throwIfNonRoot("removeObject(QName, boolean)").removeObject(
                name,
                returnThis);
    }

    /**
     * @return the children mapped by their qualified names
     */
    @Override
    public _IMap<QName, _IXMLObject> qualifiedNameMappingObjects() {
        return throwIfNonRoot("qualifiedNameMappingObjects")
                .qualifiedNameMappingObjects();
    }

    /**
     * Compares this instance with another instance of an identical class by their
     * attributes
     * @param o to check identity with
     * @return true if identical or false otherwise
     */
    @Override
    public boolean equals(
            Object o) {
        // Equality needs the same class, as given by getClazz(), and equal attribute entry sets.
        // The root and any children are not compared.
        return this == o || Optional.ofNullable(o)
                .filterEqualsCast(getClazz())
                .filter(other -> _HandlerCollection.equals(
                        identifiersToXmlAttributes.entrySet(),
                        ((CommonXMLObject) other).identifiersToXmlAttributes.entrySet(),
                        false))
                .isPresent();
    }

    /**
     * Based on the already converted instance, and its initialization, yields the desired
     * instance.
     *
     * @param o           preserving the value and context of this object
     * @param returnThis is set to true if this instance needs to be returned
     * @return the altered instance
     */
    @Override
    protected _IXMLObject select(
            _IXMLObject o,
            boolean returnThis) {
        // Put methods that take returnThis use this to return either this instance, for chaining,
        // or the converted child o.
        return returnThis ? this : o;
    }
}
