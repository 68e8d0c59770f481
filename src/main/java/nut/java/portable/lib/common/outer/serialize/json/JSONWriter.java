/*
 * Writes a tree of JSON nodes to an output writer, dispatching each node on its type value to one
 * of nine write methods. keyMapper turns a node into its type value, which is the key into
 * writerTable, while isDefaultAction and defaultWriteAction give the base writer a null-node test
 * and the literal-null writer. Boolean, integer and decimal nodes are written as their string
 * form, and string and data nodes are quoted through toJsonString. Arrays and objects call write
 * on each child, with parameters that carry the current node as parent and one more level. Pretty
 * output places prefixes taken from the parameters; compact output separates items with a comma
 * and a space.
 */
package nut.java.portable.lib.common.outer.serialize.json;

import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.io.core._IOutWriter;
import nut.java.portable.lib.common.lite.io.core._L_IOutWriter;
import nut.java.portable.lib.common.lite.lite.function.core._IFunction;
import nut.java.portable.lib.common.lite.lite.function.core._IPredicate;
import nut.java.portable.lib.common.lite.serialize._L_ISObject;
import nut.java.portable.lib.common.serialize.core._ISObject;
import nut.java.portable.lib.common.serialize.json._IJSONObject;
import nut.java.portable.lib.common.text.CommonStringWriter;
import nut.java.portable.lib.common.text._IStringWriter;
import nut.java.portable.lib.common.util.entry.core._IEntry;
import nut.java.portable.lib.common.util.map.core._IMap;
import nut.java.portable.lib.common.util.map.handler._HandlerMap;
import nut.java.portable.reflect.common.AccessPoint;

public class JSONWriter
        extends CommonStringWriter<_IJSONObject, _L_IOutWriter, _IJSONObject._IWriter.Parameters, Integer>
        implements _IJSONObject._IWriter
{
    /**
     * Filled once in the constructor and given out only as an unmodifiable view through
     * writeTable.
     */
    private final _IMap<
            Integer,
            _IStringWriter._IAction<_IJSONObject, _L_IOutWriter, _IJSONObject._IWriter.Parameters>
            > writerTable = _HandlerMap.factory().newHashMap();


    public JSONWriter(_L_IOutWriter outWriter) {
        super(outWriter);

        // Keys 1 to 8 match the node type values that JSONTransfer also uses; 9 is a root wrapper
        // that writes only its child.
        writerTable.put(1, this::writeEmpty);
        writerTable.put(2, this::writeBoolean);
        writerTable.put(3, this::writeInteger);
        writerTable.put(4, this::writeDecimal);
        writerTable.put(5, this::writeString);
        writerTable.put(6, this::writeData);
        writerTable.put(7, this::writeArray);
        writerTable.put(8, this::writeObject);
        writerTable.put(9, this::writeRoot);
    }



    @Override
    public _IPredicate<_IJSONObject> isDefaultAction() {
        return _ISObject::isNull;
    }

    @Override
    public _IFunction<_IJSONObject, Integer> keyMapper() {
        return _L_ISObject::getTypeValue;
    }

    @Override
    public _IStringWriter._IAction<_IJSONObject, _L_IOutWriter, _IJSONObject._IWriter.Parameters> defaultWriteAction() {
        return this::writeEmpty;
    }

    @Override
    public _IMap<Integer, _IStringWriter._IAction<_IJSONObject, _L_IOutWriter, _IJSONObject._IWriter.Parameters>> writeTable() {
        return _HandlerMap.factory().unmodifiableMapOf(writerTable);
    }



    protected void writeEmpty(
            @AccessPoint _IJSONObject object,
            _L_IOutWriter jsonWriter,
            @AccessPoint _IJSONObject._IWriter.Parameters parameters) {
        // Writes the literal null and ignores the node, which lets the same method serve as the
        // default action.
        jsonWriter.write(_IOutWriter.Directives.string("null"));
    }

    protected void writeBoolean(
            _IJSONObject object,
            _L_IOutWriter jsonWriter,
            @AccessPoint _IJSONObject._IWriter.Parameters parameters) {
        // Booleans, integers and decimals are written unquoted, exactly as the node's getString
        // returns them.
        jsonWriter.write(_IOutWriter.Directives.string(object.getString()));
    }

    protected void writeInteger(
            _IJSONObject object,
            _L_IOutWriter jsonWriter,
            @AccessPoint _IJSONObject._IWriter.Parameters parameters) {
        jsonWriter.write(_IOutWriter.Directives.string(object.getString()));
    }

    protected void writeDecimal(
            _IJSONObject object,
            _L_IOutWriter jsonWriter,
            @AccessPoint _IJSONObject._IWriter.Parameters parameters) {
        jsonWriter.write(_IOutWriter.Directives.string(object.getString()));
    }

    protected void writeString(
            _IJSONObject object,
            _L_IOutWriter jsonWriter,
            @AccessPoint _IJSONObject._IWriter.Parameters parameters) {
        jsonWriter.write(_IOutWriter.Directives.string(_IJSONObject.toJsonString(object.getString())));
    }

    protected void writeData(
            _IJSONObject object,
            _L_IOutWriter jsonWriter,
            @AccessPoint _IJSONObject._IWriter.Parameters parameters) {
        // Byte data is written the same way as a string: the node's string form, quoted through
        // toJsonString.
        jsonWriter.write(_IOutWriter.Directives.string(_IJSONObject.toJsonString(object.getString())));
    }

    protected void writeArray(
            _IJSONObject object,
            _L_IOutWriter jsonWriter,
            _IJSONObject._IWriter.Parameters parameters) {
        if (parameters.containsPrettyOption()) {
            int index = -1;

            jsonWriter.write(_IOutWriter.Directives.string(
                    (_HandlerObject.nonNull(parameters.parent()) && object.hasElements()) ? parameters.currentPrefix(false) : ""));
            jsonWriter.write(_IOutWriter.Directives.string("["));

            for (_IJSONObject childObject : object.<_IJSONObject>sequenceObjects()) {
                // index starts at -1, so the first pre-increment gives 0 and no comma. Pretty mode
                // writes a bare comma because a prefix comes next.
                jsonWriter.write(_IOutWriter.Directives.string(++index > 0 ? "," : ""));
                // Scalars and empty containers get the child prefix here. A non-empty container
                // writes its own prefix when it opens, because at that point it has both a parent
                // and elements.
                if (childObject.isSimpleObject() || childObject.hasNoElements()) {
                    jsonWriter.write(_IOutWriter.Directives.string(parameters.childPrefix(false)));
                }

                // withLevelDelta(1) moves the child one level deeper, and the parent link is what
                // lets a nested container write its own opening prefix.
                write(childObject, parameters.withParent(object).withLevelDelta(1));
            }

            // The closing prefix only follows elements, so an empty array stays as the two
            // brackets.
            jsonWriter.write(_IOutWriter.Directives.string(object.hasElements() ? parameters.currentPrefix(false) : ""));
            jsonWriter.write(_IOutWriter.Directives.string("]"));
        }
        else {
            int index = -1;

            jsonWriter.write(_IOutWriter.Directives.string("["));

            for (_IJSONObject childObject : object.<_IJSONObject>sequenceObjects()) {
                // In compact mode, elements A, B and C come out as [A, B, C].
                jsonWriter.write(_IOutWriter.Directives.string(++index > 0 ? ", " : ""));

                write(childObject, parameters.withParent(object).withLevelDelta(1));
            }

            jsonWriter.write(_IOutWriter.Directives.string("]"));
        }
    }

    protected void writeObject(
            _IJSONObject object,
            _L_IOutWriter jsonWriter,
            _IJSONObject._IWriter.Parameters parameters) {
        if (parameters.containsPrettyOption()) {
            int index = -1;

            jsonWriter.write(_IOutWriter.Directives.string(
                    (_HandlerObject.nonNull(parameters.parent()) && object.hasElements()) ? parameters.currentPrefix(false) : ""));
            jsonWriter.write(_IOutWriter.Directives.string("{"));

            for (_IEntry<String, _IJSONObject> entry : object.<_IJSONObject>mappingObjects().entrySet()) {
                jsonWriter.write(_IOutWriter.Directives.string(++index > 0 ? "," : ""));
                // Every entry starts on the child prefix whatever its value kind, followed by the
                // key quoted through toJsonString and a colon.
                jsonWriter.write(_IOutWriter.Directives.string(parameters.childPrefix(false)));

                jsonWriter.write(
                        _IOutWriter.Directives.string(_IJSONObject.toJsonString(entry.key()) + ":"));
                // Only a scalar or empty value gets a space after the colon; a non-empty container
                // follows with its own current prefix instead.
                if (entry.getValue().isSimpleObject() || entry.getValue().hasNoElements()) {
                    jsonWriter.write(_IOutWriter.Directives.string(" "));
                }

                write(entry.getValue(), parameters.withParent(object).withLevelDelta(1));
            }

            jsonWriter.write(_IOutWriter.Directives.string(object.hasElements() ? parameters.currentPrefix(false) : ""));
            jsonWriter.write(_IOutWriter.Directives.string("}"));
        }
        else {
            int index = -1;

            jsonWriter.write(_IOutWriter.Directives.string("{"));

            for (_IEntry<String, _IJSONObject> entry : object.<_IJSONObject>mappingObjects().entrySet()) {
                jsonWriter.write(_IOutWriter.Directives.string(++index > 0 ? ", " : ""));

                // In compact mode, two entries come out as {K1: V1, K2: V2}, in the map's
                // iteration order, where each K is the toJsonString form of the key.
                jsonWriter.write(_IOutWriter.Directives.string(_IJSONObject.toJsonString(entry.key()) + ": "));
                write(entry.getValue(), parameters.withParent(object).withLevelDelta(1));
            }

            jsonWriter.write(_IOutWriter.Directives.string("}"));
        }
    }

    protected void writeRoot(
            _IJSONObject object,
            @AccessPoint _L_IOutWriter jsonWriter,
            _IJSONObject._IWriter.Parameters parameters) {
        // A root with no child writes nothing at all. Otherwise the child is written with the same
        // parameters, so the root adds no level and sets no parent.
        if (object.getChild() != null) {
            write(object.getChild(), parameters);
        }
    }
}
