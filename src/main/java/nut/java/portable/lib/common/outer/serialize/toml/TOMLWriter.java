/*
 * Serializes a TOML object tree to an output writer by mapping each node to its integer type value
 * and dispatching to one of nine write methods registered at construction. Scalars are written
 * directly from their string form, while arrays, objects and the root recurse through the
 * inherited write call with derived parameters that carry the parent, a parent key for dotted
 * names, and added options. Objects take one of three layouts, inline table, TABLE sections or
 * dotted key lines, chosen from the node's inline flag and the option set.
 */
package nut.java.portable.lib.common.outer.serialize.toml;

import nut.java.portable.lib.common.function.FunctionBuilder;
import nut.java.portable.lib.common.function.PredicateBuilder;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.io.core._IOutWriter;
import nut.java.portable.lib.common.lite.io.core._L_IOutWriter;
import nut.java.portable.lib.common.lite.lite.function.core._IFunction;
import nut.java.portable.lib.common.lite.lite.function.core._IPredicate;
import nut.java.portable.lib.common.lite.serialize._L_ISObject;
import nut.java.portable.lib.common.lite.util.entry._L_IEntry;
import nut.java.portable.lib.common.serialize.core._ISObject;
import nut.java.portable.lib.common.serialize.toml.TOMLWriteOption;
import nut.java.portable.lib.common.serialize.toml._ITOMLObject;
import nut.java.portable.lib.common.text.CommonStringWriter;
import nut.java.portable.lib.common.text._IStringWriter;
import nut.java.portable.lib.common.util.collection.core._IList;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.lib.common.util.entry.core._IEntry;
import nut.java.portable.lib.common.util.map.core._IMap;
import nut.java.portable.lib.common.util.map.handler._HandlerMap;
import nut.java.portable.lib.common.util.outer.collector.Collectors;
import nut.java.portable.lib.common.util.regex.Pattern;
import nut.java.portable.reflect.common.AccessPoint;

public class TOMLWriter extends CommonStringWriter<_ITOMLObject, _L_IOutWriter, _ITOMLObject._IWriter.Parameters, Integer> implements _ITOMLObject._IWriter {

    /**
     * Dispatch table filled only in the constructor; its keys must match the values keyMapper
     * produces or a node type has no matching action.
     */
    private final _IMap<Integer, _IStringWriter._IAction<_ITOMLObject, _L_IOutWriter, _ITOMLObject._IWriter.Parameters>> writerTable =  _HandlerMap.factory().newHashMap();

    public TOMLWriter(_L_IOutWriter writer) {
        super(writer);
        // keys are the type values returned by keyMapper()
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
    public _IPredicate<_ITOMLObject> isDefaultAction() {
        // Null nodes are routed to the default action, which is writeEmpty, instead of through the
        // table.
        return _ISObject::isNull;
    }

    @Override
    public _IFunction<_ITOMLObject, Integer> keyMapper() {
        return _L_ISObject::getTypeValue;
    }

    @Override
    public _IStringWriter._IAction<_ITOMLObject, _L_IOutWriter, _ITOMLObject._IWriter.Parameters> defaultWriteAction() {
        return this::writeEmpty;
    }

    @Override
    public _IMap<Integer, _IStringWriter._IAction<_ITOMLObject, _L_IOutWriter, _ITOMLObject._IWriter.Parameters>> writeTable() {
        // A fresh read-only view is returned on each call, so callers cannot change dispatch after
        // construction.
        return _HandlerMap.factory().unmodifiableMapOf(writerTable);
    }


    protected void writeEmpty(@AccessPoint _ITOMLObject source, _L_IOutWriter target, @AccessPoint _ITOMLObject._IWriter.Parameters parameters) {
        // Writes the marker "~" and ignores source and parameters entirely.
        target.write(_IOutWriter.Directives.string("~"));
    }

    protected void writeBoolean(_ITOMLObject source, _L_IOutWriter target, @AccessPoint _ITOMLObject._IWriter.Parameters parameters) {
        // Booleans, integers and decimals are emitted verbatim from getString, with no quoting or
        // escaping.
        target.write(_IOutWriter.Directives.string(source.getString()));
    }

    protected void writeInteger(_ITOMLObject source, _L_IOutWriter target, @AccessPoint _ITOMLObject._IWriter.Parameters parameters) {
        target.write(_IOutWriter.Directives.string(source.getString()));
    }

    protected void writeDecimal(_ITOMLObject source, _L_IOutWriter target, @AccessPoint _ITOMLObject._IWriter.Parameters parameters) {
        target.write(_IOutWriter.Directives.string(source.getString()));
    }

    protected void writeString(_ITOMLObject source, _L_IOutWriter target, @AccessPoint _ITOMLObject._IWriter.Parameters parameters) {
        // Any newline in the value switches to the multiline form with its escape transformer;
        // "a\nb" goes multiline, "ab" stays a simple quoted string.
        if(Pattern.NEWLINE.matcher(source.getString()).find()){
            target.write(_IOutWriter.Directives.string(_ITOMLObject.toMultilineTomlString(source.getString(), _ITOMLObject.Signal.MULTILINE_ESCAPE_TRANSFORMER)));
            return;
        }
        target.write(_IOutWriter.Directives.string(_ITOMLObject.toSimpleTomlString(source.getString())));
    }

    protected void writeData(_ITOMLObject source, _L_IOutWriter target, @AccessPoint _ITOMLObject._IWriter.Parameters parameters) {
        // Data values always use the simple string form, even when they contain newlines.
        target.write(_IOutWriter.Directives.string(_ITOMLObject.toSimpleTomlString(source.getString())));
    }

    protected void writeArray(_ITOMLObject source, _L_IOutWriter target, _ITOMLObject._IWriter.Parameters parameters) {
        // Starting at -1 makes the first pre-increment yield 0, so no separator precedes the first
        // element; three elements give "[a, b, c]".
        int index = -1;
        target.write(_IOutWriter.Directives.string("["));
        for(_ITOMLObject element :  source.<_ITOMLObject>sequenceObjects()){
            target.write(_IOutWriter.Directives.string(++index > 0 ? ", " : ""));
            // Elements are forced inline with the parent key cleared, so a nested object prints as
            // a braced inline table rather than as sections.
            write(element, parameters.withParent(source).withParentKey(null).withAddedOptions(TOMLWriteOption.INLINE_SYNTAX));
        }
        // A one-element array keeps a trailing comma, as in "[1, ]"; an empty array prints "[]".
        target.write(_IOutWriter.Directives.string(source.size() == 1 ? ", ]" : "]"));
    }

    protected void writeObject(_ITOMLObject source, _L_IOutWriter target,  _ITOMLObject._IWriter.Parameters parameters) {
        int index = -1;
        if(source.getInlineSyntax() || parameters.optionSet().contains(TOMLWriteOption.INLINE_SYNTAX)) {
            // Braces are written only without a parent key; with one, the entries are merged into
            // the enclosing inline table as dotted keys.
            if(parameters.parentKey() == null) {
                target.write(_IOutWriter.Directives.string("{ "));
            }
            for (_IEntry<String, _ITOMLObject> entry : source.<_ITOMLObject>mappingObjects().entrySet()){
                String key = _ITOMLObject.toSimpleTomlKeyString(entry.key());
                key = parameters.parentKey() == null ? key : parameters.parentKey() + "." + key;
                target.write(_IOutWriter.Directives.string(++index > 0 ? ", " : ""));
                // With INLINE_SUBSEQUENT_KEY, an object value whose own values are all non-complex
                // is flattened: a = {b = 1, c = 2} becomes "a.b = 1, a.c = 2" inside the outer
                // braces.
                if(parameters.optionSet().contains(TOMLWriteOption.INLINE_SUBSEQUENT_KEY) && entry.getValue().isObject() && entry.getValue().mappingObjects().values().nonExists(_ISObject::isComplexObject)) {
                    write(entry.getValue(), parameters.withParent(source).withParentKey(key).withAddedOptions(TOMLWriteOption.INLINE_SYNTAX));
                    // The recursive call already wrote the prefixed keys, so the "key = " part is
                    // skipped.
                    continue;
                }
                target.write(_IOutWriter.Directives.string(key));
                target.write(_IOutWriter.Directives.string(" = "));
                write(entry.getValue(), parameters.withParent(source).withParentKey(null).withAddedOptions(TOMLWriteOption.INLINE_SYNTAX));
            }
            if(parameters.parentKey() == null) {
                // An empty object gives "{ }" because the opening "{ " is followed directly by
                // "}"; a non-empty one ends with " }".
                target.write(_IOutWriter.Directives.string(source.hasNoElements() ? "}" : " }"));
            }
        }
        else if(parameters.optionSet().contains(TOMLWriteOption.TABLE)) {
            // Entries are split by isTableApplicable: false entries become plain key/value lines,
            // true entries become sections; a group with no entries is absent from the map.
            _IMap<Boolean, _IList<_IEntry<String, _ITOMLObject>>> mappingObjects = source.<_ITOMLObject>mappingObjects().entrySet().stream().collect(Collectors.groupingBy(FunctionBuilder.map(_L_IEntry::getValue, _ITOMLObject::isTableApplicable), Collectors.toList()));
            for (_IEntry<String, _ITOMLObject> entry : mappingObjects.findOrDefault(false, () -> _HandlerCollection.<_IEntry<String, _ITOMLObject>>emptyList())) {
                String key = _ITOMLObject.toSimpleTomlKeyString(entry.key());
                target.write(_IOutWriter.Directives.string(++index > 0 ? _HandlerString.newline() : ""));
                target.write(_IOutWriter.Directives.string(key));
                target.write(_IOutWriter.Directives.string(" = "));
                // Inline values get no parent key so they print their own braces; other values
                // receive this key.
                write(entry.getValue(), parameters.withParent(source).withParentKey(entry.getValue().getInlineSyntax() ? null : key));
            }
            index = -1;
            // Only when both groups exist is the key/value block separated from the first section
            // by a blank line.
            if(mappingObjects.size() == 2 ) {
                target.write(_IOutWriter.Directives.newline());
                target.write(_IOutWriter.Directives.newline());
            }
            for (_IEntry<String, _ITOMLObject> entry : mappingObjects.findOrDefault(true, () -> _HandlerCollection.<_IEntry<String, _ITOMLObject>>emptyList())) {
                String key = _ITOMLObject.toSimpleTomlKeyString(entry.key());
                // Section names are prefixed with the parent key, giving dotted headers such as
                // "[server.db]".
                key = parameters.parentKey() == null ? key : parameters.parentKey() + "." + key;
                target.write(_IOutWriter.Directives.string(++index > 0 ? _HandlerString.repeat(_HandlerString.newline(), 2) : ""));
                if (entry.getValue().isObject()) {
                    // The "[key]" header is written only for an empty object or one with at least
                    // one simple or inline value; when every value is a nested table, the header
                    // is omitted and the nested write, given the dotted key, emits the deeper
                    // sections.
                    if (entry.getValue().hasNoElements() || entry.getValue().<_ITOMLObject>mappingObjects().values().exists(new PredicateBuilder<_ITOMLObject>(_ISObject::isSimpleObject).or((_IPredicate<_ITOMLObject>) _ITOMLObject::getInlineSyntax))) {
                        target.writeln(_IOutWriter.Directives.string("[" + key + "]"));
                    }
                    write(entry.getValue(), parameters.withParent(source).withParentKey(key));
                } else {
                    int subIndex = -1;
                    for (_ITOMLObject element : entry.getValue().<_ITOMLObject>sequenceObjects()) {
                        // Array-of-tables elements are separated by a blank line, starting from
                        // the second element.
                        target.write(_IOutWriter.Directives.string(++subIndex > 0 ? _HandlerString.repeat(_HandlerString.newline(), 2) : ""));
                        target.writeln(_IOutWriter.Directives.string("[[" + key + "]]"));
                        write(element, parameters.withParent(source).withParentKey(key));
                    }
                }
            }
        }
        else {
            // An empty object is written as "{ }" with no keys.
            if(source.hasNoElements()){
                target.write(_IOutWriter.Directives.string("{ }"));
                return;
            }
            for(_IEntry<String, _ITOMLObject> entry : source.<_ITOMLObject>mappingObjects().entrySet()){
                String key = _ITOMLObject.toSimpleTomlKeyString(entry.key());
                key = parameters.parentKey() == null ? key : parameters.parentKey() + "." + key;
                target.write(_IOutWriter.Directives.string(++index > 0 ? _HandlerString.newline() : ""));
                // A non-empty, non-inline object gets no "key = " here; it is written with the
                // dotted key as parent key, so {a: {b: 1}} comes out as the line "a.b = 1".
                if(!entry.getValue().isObject() || entry.getValue().hasNoElements() || entry.getValue().getInlineSyntax()){
                    target.write(_IOutWriter.Directives.string(key));
                    target.write(_IOutWriter.Directives.string(" = "));
                }
                write(entry.getValue(), parameters.withParent(source).withParentKey(entry.getValue().getInlineSyntax() ? null : key));
            }
        }
    }


    protected void writeRoot(_ITOMLObject source, @AccessPoint _L_IOutWriter target, _ITOMLObject._IWriter.Parameters parameters) {
        // A root with no child produces no output at all.
        if(source.getChild() != null) {
            // An inline flag on the root, or the option already set, adds INLINE_SYNTAX for the
            // whole child tree; otherwise the parameters pass through unchanged.
            if(source.getInlineSyntax() || parameters.optionSet().contains(TOMLWriteOption.INLINE_SYNTAX)) {
                write(source.getChild(), parameters.withAddedOptions(TOMLWriteOption.INLINE_SYNTAX));
            }
            else {
                write(source.getChild(), parameters);
            }
        }
    }

}
