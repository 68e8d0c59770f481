/*
 * Writes NGINX objects as text in NGINX directive form, choosing a write method by the object's
 * integer type value. The before and after actions wrap simple values in opening and closing
 * directives. Containers emit their own directives: a mapping becomes a named block whose entries
 * are written one level deeper. A sequence becomes either one directive holding its simple values
 * or the same directive repeated once per element. Sequences that fit neither shape are written as
 * a compact JSON string inside a directive, and a root object just writes its child.
 */
package nut.java.portable.lib.common.outer.serialize.nginx;

import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.io.core._IOutWriter;
import nut.java.portable.lib.common.lite.io.core._L_IOutWriter;
import nut.java.portable.lib.common.lite.lite.function.core._IFunction;
import nut.java.portable.lib.common.lite.lite.function.core._IPredicate;
import nut.java.portable.lib.common.lite.serialize._L_ISObject;
import nut.java.portable.lib.common.serialize.core._ISObject;
import nut.java.portable.lib.common.serialize.nginx._INGINXObject;
import nut.java.portable.lib.common.serialize.outer.core._ISObjectFactory;
import nut.java.portable.lib.common.serialize.outer.handler._HandlerSObject;
import nut.java.portable.lib.common.text.CommonStringWriter;
import nut.java.portable.lib.common.text.StandardWriteOption;
import nut.java.portable.lib.common.text._IStringWriter;
import nut.java.portable.lib.common.util.collection.core._IList;
import nut.java.portable.lib.common.util.entry.core._IEntry;
import nut.java.portable.lib.common.util.map.core._IMap;
import nut.java.portable.lib.common.util.map.handler._HandlerMap;
import nut.java.portable.reflect.common.AccessPoint;

public class NGINXWriter extends CommonStringWriter<_INGINXObject, _L_IOutWriter, _INGINXObject._IWriter.Parameters, Integer> implements _INGINXObject._IWriter {
    /**
     * Type values 7 and 8 share one writer, which tells sequences from mappings itself; type value
     * 9 is the root wrapper.
     */
    private final _IMap<Integer, _IStringWriter._IAction<_INGINXObject, _L_IOutWriter, _INGINXObject._IWriter.Parameters>> writerTable = _HandlerMap.factory().newHashMap();

    public NGINXWriter(_L_IOutWriter writer) {
        super(writer);
        // keys are the type values of the written objects
        this.writerTable.put(1, this::writeEmpty);
        this.writerTable.put(2, this::writeBoolean);
        this.writerTable.put(3, this::writeInteger);
        this.writerTable.put(4, this::writeDecimal);
        this.writerTable.put(5, this::writeString);
        this.writerTable.put(6, this::writeData);
        this.writerTable.put(7, this::writeObject);
        this.writerTable.put(8, this::writeObject);
        this.writerTable.put(9, this::writeRoot);
    }

    @Override
    public _IPredicate<_INGINXObject> isDefaultAction() {
        // Objects that report isNull are the ones treated as the default case.
        return _ISObject::isNull;
    }

    @Override
    public _IStringWriter._IAction<_INGINXObject, _L_IOutWriter, _INGINXObject._IWriter.Parameters> beforeWriteAction() {
        return this::writeOpeningDirective;
    }

    @Override
    public _IStringWriter._IAction<_INGINXObject, _L_IOutWriter, _INGINXObject._IWriter.Parameters> afterWriteAction() {
        return this::writeClosingDirective;
    }

    @Override
    public _IFunction<_INGINXObject, Integer> keyMapper() {
        // Each object's type value is the key looked up in writeTable.
        return _L_ISObject::getTypeValue;
    }

    @Override
    public _IStringWriter._IAction<_INGINXObject, _L_IOutWriter, _INGINXObject._IWriter.Parameters> defaultWriteAction() {
        return this::writeEmpty;
    }

    @Override
    public _IMap<Integer, _IStringWriter._IAction<_INGINXObject, _L_IOutWriter, _INGINXObject._IWriter.Parameters>> writeTable() {
        return _HandlerMap.factory().unmodifiableMapOf(this.writerTable);
    }

    protected void writeOpeningDirective(_INGINXObject source, _L_IOutWriter target, _INGINXObject._IWriter.Parameters parameters) {
        // Only simple values get a directive here. Containers write their own opening and closing
        // in writeObject, writeArray and writeJson, so wrapping them here as well would write
        // their directive twice.
        if (source.isSimpleObject()) {
            target.write(_IOutWriter.Directives.string(_INGINXObject.toOpeningNginxDirective(parameters.toDirectiveName(), _ISObject.typeValueFrom(parameters.parent()), source.getTypeValue(), parameters)));
        }
    }

    protected void writeClosingDirective(_INGINXObject source, _L_IOutWriter target, _INGINXObject._IWriter.Parameters parameters) {
        if (source.isSimpleObject()) {
            // The closing form depends on whether a directive name was given; elements written
            // under a shared array directive have their name cleared to null.
            target.write(_IOutWriter.Directives.string(_INGINXObject.toClosingNginxDirective(parameters.toDirectiveName() == null, source.getTypeValue(), parameters)));
        }
    }

    protected void writeEmpty(@AccessPoint _INGINXObject source, _L_IOutWriter target, @AccessPoint _INGINXObject._IWriter.Parameters  parameters) {
        // A fixed tilde stands for an empty value, and this method also serves as the default
        // action.
        target.write(_IOutWriter.Directives.string("~"));
    }

    protected void writeBoolean(_INGINXObject source, _L_IOutWriter target, @AccessPoint _INGINXObject._IWriter.Parameters  parameters) {
        target.write(_IOutWriter.Directives.string(source.getString()));
    }

    protected void writeInteger(_INGINXObject source, _L_IOutWriter target, @AccessPoint _INGINXObject._IWriter.Parameters  parameters) {
        target.write(_IOutWriter.Directives.string(source.getString()));
    }

    protected void writeDecimal(_INGINXObject source, _L_IOutWriter target, @AccessPoint _INGINXObject._IWriter.Parameters  parameters) {
        target.write(_IOutWriter.Directives.string(source.getString()));
    }

    protected void writeString(_INGINXObject source, _L_IOutWriter target, @AccessPoint _INGINXObject._IWriter.Parameters  parameters) {
        // Strings and data go through the same NGINX string conversion, differing only in the
        // boolean flag passed to it.
        target.write(_IOutWriter.Directives.string(_INGINXObject.toNginxString(source.getString(), true)));
    }

    protected void writeData(_INGINXObject source, _L_IOutWriter target, @AccessPoint _INGINXObject._IWriter.Parameters  parameters) {
        target.write(_IOutWriter.Directives.string(_INGINXObject.toNginxString(source.getString(), false)));
    }

    protected void writeObject(_INGINXObject source, _L_IOutWriter target, _INGINXObject._IWriter.Parameters parameters) {
        // Mappings always become a named block. A sequence with no elements, or a sequence whose
        // parent is an array and which itself holds arrays, is emitted as JSON instead of
        // directives. Any other sequence goes to writeArray.
        if (source.isObject()) {
            writeObject(source, target, parameters, parameters.toDirectiveName());
        } else if (source.hasNoElements() || (_ISObject.isArrayFrom(parameters.parent()) && source.sequenceObjects().exists(_ISObject::isArray))) {
            writeJson(source, target, parameters, parameters.toDirectiveName());
        } else {
            writeArray(source, target, parameters, parameters.toDirectiveName());
        }
    }

    protected void writeArray(_INGINXObject source, _L_IOutWriter target, _INGINXObject._IWriter.Parameters parameters, String name) {
        _INGINXObject._IWriter.Parameters elementParameters = parameters;
        final _IList<_INGINXObject> sequenceObjects = source.sequenceObjects();
        // Both values are computed before the size check, so sequenceObjects must not be empty;
        // writeObject sends sources with no elements to writeJson before this method is reached.
        long simpleObjectCount = sequenceObjects.stream().filter(_ISObject::isSimpleObject).count();
        boolean isLastObject = sequenceObjects.last().isObject();
        // A sequence of exactly one element is written as JSON rather than as directives.
        if (sequenceObjects.size() == 1) {
            writeJson(source, target, parameters, name);
        } else if (simpleObjectCount == sequenceObjects.size() || (simpleObjectCount + 1 == sequenceObjects.size() && isLastObject)) {
            target.write(_IOutWriter.Directives.string(_INGINXObject.toOpeningNginxDirective(name, _ISObject.typeValueFrom(parameters.parent()), source.getTypeValue(), parameters)));
            for (final _INGINXObject object : sequenceObjects) {
                // Elements sit inside the directive just written, so their name is cleared; a
                // simple element therefore takes the null-name closing form.
                write(object, parameters.withParent(source).withName(null));
            }
            // When the last element is an object, no closing directive is written after it here.
            if (!isLastObject) {
                target.write(_IOutWriter.Directives.string(_INGINXObject.toClosingNginxDirective(0, parameters)));
            }
        } else {
            // only the first element of a top-level array is written without pretty printing
            if (_HandlerObject.isNull(parameters.parent())) { elementParameters = parameters.withRemovedOptions(StandardWriteOption.PRETTY); }
            for (final _INGINXObject object : sequenceObjects) {
                // Every element gets the same name, so the array appears as that directive
                // repeated once per element.
                write(object, elementParameters.withParent(source).withName(name));
                // Restores the caller's parameters after the first element; for a nested array,
                // where the parent is set, the assignment changes nothing.
                elementParameters = parameters;
            }
        }
    }

    protected void writeObject(_INGINXObject source, _L_IOutWriter target, _INGINXObject._IWriter.Parameters parameters, String name) {
        target.write(_IOutWriter.Directives.string(_INGINXObject.toOpeningNginxDirective(name, _ISObject.typeValueFrom(parameters.parent()), source.getTypeValue(), parameters)));
        for (final _IEntry<String, _INGINXObject> entry : source.<_INGINXObject>mappingObjects().entrySet()) {
            // Entries are written one level deeper, with this object as parent and the entry key
            // as their directive name.
            write(entry.getValue(), parameters.withParent(source).withLevelDelta(1).withName(entry.key()));
        }
        // The closing directive uses the object's own type value, whereas writeJson passes 0.
        target.write(_IOutWriter.Directives.string(_INGINXObject.toClosingNginxDirective(source.getTypeValue(), parameters)));
    }

    protected void writeJson(_INGINXObject source, _L_IOutWriter target, _INGINXObject._IWriter.Parameters parameters, String name) {
        // 0 is passed in place of the source's type value, and the same 0 is used for the closing
        // directive below.
        target.write(_IOutWriter.Directives.string(_INGINXObject.toOpeningNginxDirective(name, _ISObject.typeValueFrom(parameters.parent()), 0, parameters)));
        // The JSON text is always compact, because PRETTY is removed. It is prefixed with the JSON
        // annotated key and converted with the same flag as data values.
        target.write(_IOutWriter.Directives.string(_INGINXObject.toNginxString(_ISObjectFactory.Type.JSON.annotatedKey() + _HandlerSObject.factory().toJson(source).toString(parameters.withRemovedOptions(StandardWriteOption.PRETTY).optionArray()), false)));
        target.write(_IOutWriter.Directives.string(_INGINXObject.toClosingNginxDirective(0, parameters)));
    }

    protected void writeRoot(_INGINXObject source, @AccessPoint _L_IOutWriter target, _INGINXObject._IWriter.Parameters parameters) {
        // A root with no child writes nothing; otherwise the child is written with the unchanged
        // parameters.
        if (source.getChild() != null) {
            write(source.getChild(), parameters);
        }
    }
}
