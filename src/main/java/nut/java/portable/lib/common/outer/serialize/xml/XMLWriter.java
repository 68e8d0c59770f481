/*
 * Serializes an XML tree by dispatching on each node's type value through writerTable. Parameters
 * travel down carrying the current tag name, parent and nesting level. writeObject names each
 * child after its entry key, and array elements keep the array's name. An array under an object
 * therefore becomes repeated sibling elements, while an array elsewhere is wrapped in one element.
 * writeRoot writes the root processor and then recurses into the child. Every closing tag goes
 * through writeClosingTag.
 */
package nut.java.portable.lib.common.outer.serialize.xml;

import nut.java.portable.lib.common.io.core._IOutWriter;
import nut.java.portable.lib.common.lite.io.core._L_IOutWriter;
import nut.java.portable.lib.common.lite.lite.function.core._IFunction;
import nut.java.portable.lib.common.lite.lite.function.core._IPredicate;
import nut.java.portable.lib.common.lite.serialize._L_ISObject;
import nut.java.portable.lib.common.serialize.core._ISObject;
import nut.java.portable.lib.common.serialize.xml.QName;
import nut.java.portable.lib.common.serialize.xml._IXMLObject;
import nut.java.portable.lib.common.text.CommonStringWriter;
import nut.java.portable.lib.common.text._IStringWriter;
import nut.java.portable.lib.common.util.entry.core._IEntry;
import nut.java.portable.lib.common.util.map.core._IMap;
import nut.java.portable.lib.common.util.map.handler._HandlerMap;
import nut.java.portable.reflect.common.AccessPoint;

/**
 * Writes XML as {@link XMLReader} reads it: the root processor first, then the document element named after
 * the root identifier. What the element text cannot say is kept in {@code <?nut name="…" type="…" count="…"?>}
 * processors before the element: null values (type 1), empty or whitespace-held strings, arrays of fewer than
 * two elements (type 7 with their count) and elements holding a single array (type 0).
 */
public class XMLWriter
        extends CommonStringWriter<_IXMLObject, _L_IOutWriter, _IXMLObject._IWriter.Parameters, Integer>
        implements _IXMLObject._IWriter {

    /**
     * Maps each type value to its write method. It is filled in the constructor, and writeTable
     * hands out an unmodifiable map of it.
     */
    private final _IMap<Integer, _IStringWriter._IAction<_IXMLObject, _L_IOutWriter, _IXMLObject._IWriter.Parameters>> writerTable =
            _HandlerMap.factory().newHashMap();

    public XMLWriter(_L_IOutWriter writer) {
        super(writer);
        // keys are the type values of the written objects
        this.writerTable.put(1, this::writeEmpty);
        this.writerTable.put(2, this::writeValue);
        this.writerTable.put(3, this::writeValue);
        this.writerTable.put(4, this::writeValue);
        this.writerTable.put(5, this::writeValue);
        this.writerTable.put(6, this::writeValue);
        this.writerTable.put(7, this::writeArray);
        this.writerTable.put(8, this::writeObject);
        this.writerTable.put(9, this::writeRoot);
        // Processing instructions have their own type value and their own method.
        this.writerTable.put(_IXMLObject.PROCESSOR_TYPE_VALUE, this::writeProcessor);
    }

    @Override
    public _IPredicate<_IXMLObject> isDefaultAction() {
        // A node whose isNull holds goes to the default action, writeEmpty, whatever its type.
        return _ISObject::isNull;
    }

    @Override
    public _IFunction<_IXMLObject, Integer> keyMapper() {
        // The node's type value is the key looked up in the write table.
        return _L_ISObject::getTypeValue;
    }

    @Override
    public _IStringWriter._IAction<_IXMLObject, _L_IOutWriter, _IXMLObject._IWriter.Parameters> defaultWriteAction() {
        return this::writeEmpty;
    }

    @Override
    public _IMap<Integer, _IStringWriter._IAction<_IXMLObject, _L_IOutWriter, _IXMLObject._IWriter.Parameters>> writeTable() {
        return _HandlerMap.factory().unmodifiableMapOf(this.writerTable);
    }

    protected void writeEmpty(_IXMLObject source, _L_IOutWriter target, _IXMLObject._IWriter.Parameters parameters) {
        // Writes a type-1 marker for the current tag name, then a self-closing tag with the node's
        // attributes.
        target.write(_IOutWriter.Directives.string(_IXMLObject.toNutProcessorTag(parameters.toTagName(), 1, parameters)));
        target.write(_IOutWriter.Directives.string(_IXMLObject.toOpeningXmlTag(source.qualifiedAttributes(), true, parameters)));
    }

    protected void writeValue(_IXMLObject source, _L_IOutWriter target, _IXMLObject._IWriter.Parameters parameters) {
        if (source.isProcessorRequired()) {
            // The marker records the type, a count of 1 and the node's processor strategy when the
            // text alone cannot restore the value.
            target.write(_IOutWriter.Directives.string(_IXMLObject.toNutProcessorTag(parameters.toTagName(),
                    source.getTypeValue(), 1, source.processorStrategy(), parameters)));
        }
        if (source.isProcessorAutoclose()) {
            // An autoclosed value is one self-closing tag, with no text and no closing tag.
            target.write(_IOutWriter.Directives.string(_IXMLObject.toOpeningXmlTag(source.qualifiedAttributes(), true, parameters)));
            return;
        }
        target.write(_IOutWriter.Directives.string(_IXMLObject.toOpeningXmlTag(source.qualifiedAttributes(), false, parameters)));
        // The text is escaped for XML before it is written.
        target.write(_IOutWriter.Directives.string(_IXMLObject.toXmlString(source.getString(), parameters)));
        writeClosingTag(source, target, parameters);
    }

    protected void writeArray(_IXMLObject source, _L_IOutWriter target, _IXMLObject._IWriter.Parameters parameters) {
        // without a parent object to hold the elements by name, they are wrapped in one element
        if (parameters.parent() == null || parameters.parent().isArray()) {
            // For example, an array inside an array or at top level gets a type-0 marker and one
            // wrapping element at this level. Its elements are written one level deeper.
            target.write(_IOutWriter.Directives.string(_IXMLObject.toNutProcessorTag(parameters.toTagName(), 0, parameters)));
            target.write(_IOutWriter.Directives.string(_IXMLObject.toOpeningXmlTag(source.qualifiedAttributes(), false, parameters)));
            writeElements(source, target, parameters.withLevelDelta(1));
            writeClosingTag(source, target, parameters);
        } else {
            // Under an object, the elements are written directly as repeated tags carrying the
            // array's name.
            writeElements(source, target, parameters);
        }
    }

    protected void writeElements(_IXMLObject source, _L_IOutWriter target, _IXMLObject._IWriter.Parameters parameters) {
        // A type-7 marker with the count precedes arrays of zero or one element. A one-element
        // array gets count 1, while a three-element array gets no marker.
        if (source.size() < 2) {
            target.write(_IOutWriter.Directives.string(_IXMLObject.toNutProcessorTag(parameters.toTagName(), 7, source.size(), parameters)));
        }
        for (final _IXMLObject element : source.<_IXMLObject>sequenceObjects()) {
            // Only the parent changes here. The name and level stay the same, which is why a
            // nested array takes the wrapping branch of writeArray.
            write(element, parameters.withParent(source));
        }
    }

    protected void writeObject(_IXMLObject source, _L_IOutWriter target, _IXMLObject._IWriter.Parameters parameters) {
        if (source.hasNoElements()) {
            // An object without entries is written as one self-closing tag.
            target.write(_IOutWriter.Directives.string(_IXMLObject.toOpeningXmlTag(source.qualifiedAttributes(), true, parameters)));
            return;
        }
        target.write(_IOutWriter.Directives.string(_IXMLObject.toOpeningXmlTag(source.qualifiedAttributes(), false, parameters)));
        for (final _IEntry<QName, _IXMLObject> entry : source.qualifiedNameMappingObjects().entrySet()) {
            // Each child is named after its qualified key, one level deeper, with this object as
            // its parent.
            write(entry.getValue(), parameters.withParent(source).withLevelDelta(1).withName(entry.key()));
        }
        writeClosingTag(source, target, parameters);
    }

    protected void writeRoot(_IXMLObject source, _L_IOutWriter target, _IXMLObject._IWriter.Parameters parameters) {
        // The root processor is always written, even when the root has no child.
        target.write(_IOutWriter.Directives.string(_IXMLObject.newRootProcessorString()));
        if (source.getChild() != null) {
            // The child is written with the root's parameters unchanged.
            write(source.getChild(), parameters);
        }
    }

    protected void writeProcessor(_IXMLObject source, _L_IOutWriter target, _IXMLObject._IWriter.Parameters parameters) {
        target.write(_IOutWriter.Directives.string(_IXMLObject.toProcessorTag(source.qualifiedAttributes(),
                parameters.withName(source.getIdentifier()))));
    }

    // the closing tag goes on its own line (when pretty) only after children or several lines
    protected void writeClosingTag(@AccessPoint _IXMLObject source, _L_IOutWriter target, _IXMLObject._IWriter.Parameters parameters) {
        target.write(_IOutWriter.Directives.string(_IXMLObject.toClosingXmlTag(
                source.isReturnRequired() ? parameters : parameters.withOptions())));
    }
}
