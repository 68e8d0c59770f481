/*
 * Serializes a tree of CSV objects into text on an output writer by looking up each node's type
 * value in a table of write actions. Null nodes and scalar nodes are written as one escaped cell.
 * An array whose elements are all non-empty objects with matching keys becomes a header row plus
 * one data row per element, and a single object becomes a header row plus one value row. Any other
 * array or object, and any array or object nested inside a row, is written as one cell holding
 * annotated JSON text. The root node only forwards its child.
 */
package nut.java.portable.lib.common.outer.serialize.csv;

import java.util.Iterator;

import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerInteger;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.io.core._IOutWriter;
import nut.java.portable.lib.common.lite.io.core._L_IOutWriter;
import nut.java.portable.lib.common.lite.lite.exception.NutIllegalArgumentException;
import nut.java.portable.lib.common.lite.lite.function.core._IFunction;
import nut.java.portable.lib.common.lite.lite.function.core._IPredicate;
import nut.java.portable.lib.common.lite.serialize._L_ISObject;
import nut.java.portable.lib.common.serialize.core._ISObject;
import nut.java.portable.lib.common.serialize.csv.CSVLineOption;
import nut.java.portable.lib.common.serialize.csv.CSVWriteOption;
import nut.java.portable.lib.common.serialize.csv._ICSVObject;
import nut.java.portable.lib.common.serialize.outer.core._ISObjectFactory;
import nut.java.portable.lib.common.serialize.outer.handler._HandlerSObject;
import nut.java.portable.lib.common.text.CommonStringWriter;
import nut.java.portable.lib.common.text.StandardWriteOption;
import nut.java.portable.lib.common.text._IStringWriter;
import nut.java.portable.lib.common.util.collection.core._IDistinctList;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.lib.common.util.map.core._IMap;
import nut.java.portable.lib.common.util.map.handler._HandlerMap;
import nut.java.portable.reflect.common.AccessPoint;

public class CSVWriter
    extends CommonStringWriter<
    _ICSVObject,
    _L_IOutWriter,
    _ICSVObject._IWriter.Parameters,
    Integer>
    implements _ICSVObject._IWriter {

    /**
     * Marker written for null and type-1 nodes: the annotated-JSON prefix followed by "null", so
     * an empty cell uses the same prefix as cells holding JSON text.
     */
    public static final String EMPTY_STRING = _ISObjectFactory.Type.JSON.annotatedKey() + "null";

    /**
     * Maps the value returned by keyMapper to the action that writes that kind of node; it is
     * filled in the constructor and is never changed after that.
     */
    private final _IMap<Integer, _IStringWriter._IAction<_ICSVObject, _L_IOutWriter, _ICSVObject._IWriter.Parameters>> writerTable =
        _HandlerMap.factory().newHashMap();

    public CSVWriter(_L_IOutWriter writer) {
        super(writer);
        // Type values 7 and 8 share one action, which looks at the node itself to decide between a
        // table, a single row and a JSON cell.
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
    public _IPredicate<_ICSVObject> isDefaultAction(){return _ISObject::isNull;}

    @Override
    public _IFunction<_ICSVObject, Integer> keyMapper() {return _L_ISObject::getTypeValue;}

    @Override
    public _IStringWriter._IAction<_ICSVObject, _L_IOutWriter, _ICSVObject._IWriter.Parameters> defaultWriteAction() {
        return this::writeEmpty;
    }

    @Override
    public _IMap<Integer, _IStringWriter._IAction<_ICSVObject, _L_IOutWriter, _ICSVObject._IWriter.Parameters>> writeTable() {
        // Callers get a read-only view, so they cannot alter the dispatch that this instance
        // depends on.
        return _HandlerMap.factory().unmodifiableMapOf(this.writerTable);
    }

    /**
     * The source is ignored; the cell is always the EMPTY_STRING marker, escaped for the current
     * parameters.
     */
    protected void writeEmpty(
        @AccessPoint _ICSVObject source,
        _L_IOutWriter target,
        _ICSVObject._IWriter.Parameters parameters){
        target.write(_IOutWriter.Directives.string(_ICSVObject.toCsvString(EMPTY_STRING, parameters)));
    }

    /**
     * Boolean, integer, decimal, string and data nodes are all written the same way: the node's
     * string form passed through the CSV escaping for these parameters.
     */
    protected void writeBoolean(
        _ICSVObject source,
        _L_IOutWriter target,
        _ICSVObject._IWriter.Parameters parameters){
        target.write(_IOutWriter.Directives.string(_ICSVObject.toCsvString(source.getString(), parameters)));
    }

    protected void writeInteger(
        _ICSVObject source,
        _L_IOutWriter target,
        _ICSVObject._IWriter.Parameters parameters){
        target.write(_IOutWriter.Directives.string(_ICSVObject.toCsvString(source.getString(), parameters)));
    }

    protected void writeDecimal(
        _ICSVObject source,
        _L_IOutWriter target,
        _ICSVObject._IWriter.Parameters parameters){
        target.write(_IOutWriter.Directives.string(_ICSVObject.toCsvString(source.getString(), parameters)));
    }

    protected void writeString(
        _ICSVObject source,
        _L_IOutWriter target,
        _ICSVObject._IWriter.Parameters parameters){
        target.write(_IOutWriter.Directives.string(_ICSVObject.toCsvString(source.getString(), parameters)));
    }

    protected void writeData(
        _ICSVObject source,
        _L_IOutWriter target,
        _ICSVObject._IWriter.Parameters parameters){
        target.write(_IOutWriter.Directives.string(_ICSVObject.toCsvString(source.getString(), parameters)));
    }

    /**
     * Decides whether an array or object can be laid out as CSV or must fall back to one JSON
     * cell; it also falls back when the caller has already set JSON_SYNTAX, as the row writer does
     * for its nested values.
     */
    protected void writeObject(
        _ICSVObject source,
        _L_IOutWriter target,
        _ICSVObject._IWriter.Parameters parameters){
        String delimiter;
        _IDistinctList<String> keys;
        _ICSVObject csvObject;
        Iterator<_ICSVObject> iterator;
        keys = null;
        delimiter = _ICSVObject.computeDelimiter(parameters);
        // Content that is empty or not a table of objects with identical keys is written as JSON
        if(source.hasNoElements()){
            parameters = parameters.withAddedOptions(CSVWriteOption.JSON_SYNTAX);
        }else if(source.isArray()){
            iterator = source.<_ICSVObject>sequenceObjects().iterator();
            while (iterator.hasNext()) {
                csvObject = iterator.next();
                // Each element must be a non-empty object; a scalar, an array or an empty object
                // ends the check at once.
                if(!csvObject.isObject() || csvObject.hasNoElements()){
                    parameters = parameters.withAddedOptions(CSVWriteOption.JSON_SYNTAX);
                    break;
                }else if(keys == null){
                    // The first element's key set becomes the reference header for the rows after
                    // it.
                    keys = _HandlerCollection.factory().linkedHashSetFrom(csvObject.mappingObjects().keySet());
                }else if(!_HandlerCollection.equals(keys, _HandlerCollection.factory().linkedHashSetFrom(csvObject.mappingObjects().keySet()), true)){
                    parameters = parameters.withAddedOptions(CSVWriteOption.JSON_SYNTAX);
                    break;
                }
            }
        }

        if(parameters.optionSet().contains(CSVWriteOption.JSON_SYNTAX)){
            // PRETTY is removed so the JSON stays on one line and remains one cell; the annotated
            // prefix lets a reader tell the cell apart from plain text.
            target.write(
                _IOutWriter.Directives.string(
                    _ICSVObject.toCsvString(
                        _ISObjectFactory.Type.JSON.annotatedKey() +
                        _HandlerSObject.factory().toJson(source)
                                       .toString(
                                           parameters
                                           .withRemovedOptions(StandardWriteOption.PRETTY).optionArray()),
                        parameters))
            );
        }else if(source.isObject()){
            this.writeObject(source, target, parameters, delimiter);
        }else{
            // Reached only for an array whose elements all passed the key check above.
            this.writeArray(source, target, parameters);
        }
    }

    /**
     * Writes one row per element, and only the first row carries a header. For
     * [{a:1,b:2},{a:3,b:4}] with delimiter ",", the output is "a,b", newline, "1,2", newline,
     * "3,4", then a final newline.
     */
    protected void writeArray(
        _ICSVObject source,
        _L_IOutWriter target,
        _ICSVObject._IWriter.Parameters parameters){
        int i;
        Iterator<_ICSVObject> iterator;
        _ICSVObject csvObject;
        i = -1;
        iterator = source.<_ICSVObject>sequenceObjects().iterator();
        while (iterator.hasNext()) {
            csvObject = iterator.next();
            // The newline goes before every element except the first, because the row writer
            // leaves out its own trailing newline under MALFORMED.
            target.write(_IOutWriter.Directives.string(++i > 0 ? _HandlerString.newline() : ""));
            this.write(
                csvObject,
                parameters
                .withParent(source)
                .withLevelDelta(1)
                .withAddedOptions(CSVWriteOption.MALFORMED)
            );
            // After the first row, later rows get NO_HEADER and an end column equal to the first
            // row's width, so they print only values, cut to that width.
            if(i == 0){
                parameters = parameters.withAddedOptions(CSVWriteOption.NO_HEADER);
                parameters = parameters.withAddedOptions(CSVLineOption.ofEndColumn(csvObject.size()));
            }
        }
        // A nested array marked MALFORMED leaves the final line break to its caller.
        if(!parameters.optionSet().contains(CSVWriteOption.MALFORMED)) {
            target.write(_IOutWriter.Directives.newline());
        }
    }

    /**
     * Writes one object as a header line of keys and a line of values, limited to the columns from
     * `from` up to `to`, where `to` is exclusive. For keys a,b,c,d with from=1 and to=3, both
     * lines hold the second and third entries, such as "b,c".
     */
    protected void writeObject(
        _ICSVObject source,
        _L_IOutWriter target,
        _ICSVObject._IWriter.Parameters parameters,
        String delimiter){
        int i;
        int from, to;
        _IMap<String, _ICSVObject> mappingObjects;
        Iterator<String> keyIterator;
        Iterator<_ICSVObject> valueIterator;
        String key;
        _ICSVObject value;
        i = -1;
        // The start column defaults to 0 and the end column defaults to the object's size, and
        // both are then normalized by computeIndex against that size.
        from = _HandlerInteger.computeIndex(
                        _ICSVObject.computeStartColumn(parameters).orElse(_HandlerInteger.ZERO),
                        true,
                        source.size()
               );
        to = _HandlerInteger.computeIndex(
                        _ICSVObject.computeEndColumn(parameters).orElseGet(source::size),
                        false,
                        source.size()
            );
        mappingObjects = source.mappingObjects();
        // A start after the end leaves no valid column range, so the call fails with an
        // illegal-argument exception carrying both indexes.
        if(from > to){
            throw _HandlerException.newOptionInstance(
                NutIllegalArgumentException::new,
                "index",
                from, to
            );
        }
        // Values inside a row are written with JSON_SYNTAX, so a nested array or object ends up as
        // one JSON cell and not as a nested table.
        parameters = parameters.withAddedOptions(CSVWriteOption.JSON_SYNTAX);
        if(!parameters.optionSet().contains(CSVWriteOption.NO_HEADER)){
            keyIterator = mappingObjects.keySet().iterator();
            while (keyIterator.hasNext()) {
                key = keyIterator.next();
                // `i` is the zero-based position of the current key; the loop stops when it
                // reaches the exclusive end and prints only from `from` on.
                if(++i == to){
                    break;
                }else if(i >= from){
                    // A delimiter is written only between the printed cells, never before the
                    // first one.
                    target.write(_IOutWriter.Directives.string(i > from ? delimiter : ""));
                    target.write(_IOutWriter.Directives.string(_ICSVObject.toCsvString(key, parameters)));
                }
            }
            target.write(_IOutWriter.Directives.newline());
            // The counter is reset so the value pass uses the same positions as the header pass.
            i = -1;
        }
        valueIterator = mappingObjects.values().iterator();
        // The value pass depends on values() following the same order as keySet() so that each
        // value sits under its key.
        while (valueIterator.hasNext()) {
            value = valueIterator.next();
            if(++i == to){
                break;
            }else if(i >= from){
                target.write(_IOutWriter.Directives.string(i > from ? delimiter : ""));
                this.write(
                    value,
                    parameters.withParent(source).withLevelDelta(1)
                );
            }
        }
        // Under MALFORMED, used for rows written by writeArray, the caller adds the line break.
        if(!parameters.optionSet().contains(CSVWriteOption.MALFORMED)) {
            target.write(_IOutWriter.Directives.newline());
        }
    }

    /**
     * A root with no child writes nothing; otherwise the child is dispatched like any other node
     * with the same parameters.
     */
    protected void writeRoot(
        _ICSVObject source,
        @AccessPoint _L_IOutWriter target,
        _ICSVObject._IWriter.Parameters parameters){
        if(source.getChild() != null){
            this.write(source.getChild(), parameters);
        }
    }
}
