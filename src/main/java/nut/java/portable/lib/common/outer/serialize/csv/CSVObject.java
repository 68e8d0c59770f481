/*
 * Holds a CSV container node that is either a keyed object (an insertion-ordered map) or an
 * indexed array (a list), and lets callers add, put, find, replace and remove child nodes. Exactly
 * one of the two fields is non-null at any time: index-based calls go through toArray, which turns
 * an object node into an array node in place, while name-based calls go through throwIfArray and
 * fail on an array node. Scalar children are made by the root's factory methods, given their
 * value, then stored. readFrom fills the node from a reader, steered by signal flags that the
 * reader's parse actions return, and recurses into nested containers.
 */
package nut.java.portable.lib.common.outer.serialize.csv;

import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.math._L_IBigDecimal;
import nut.java.portable.lib.common.lite.math._L_IBigInteger;
import nut.java.portable.lib.common.math.BigDecimal;
import nut.java.portable.lib.common.math.BigInteger;
import nut.java.portable.lib.common.serialize.core._ISObject;
import nut.java.portable.lib.common.serialize.csv._ICSVObject;
import nut.java.portable.lib.common.serialize.csv._ICSVRoot;
import nut.java.portable.lib.common.serialize.exception.NutSObjectUnsupportedOperationException;
import nut.java.portable.lib.common.serialize.outer.core._ISObjectFactory;
import nut.java.portable.lib.common.serialize.outer.handler._HandlerSObject;
import nut.java.portable.lib.common.util.collection.core._IList;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.lib.common.util.entry.core._IEntry;
import nut.java.portable.lib.common.util.map.core._IMap;
import nut.java.portable.lib.common.util.map.handler._HandlerMap;
import nut.java.portable.lib.common.util.optional.Optional;

public class CSVObject extends CommonCSVObject {

    /**
     * Children by name in object mode, kept in insertion order; null while the node is an array,
     * which is how getTypeValue tells the two modes apart.
     */
    private _IMap<String, _ICSVObject> identifiersToCsvObjects;

    /**
     * Children by position in array mode; null for a node built as an object until toArray assigns
     * it.
     */
    private _IList<_ICSVObject> csvObjects;

    @Override
    public int getTypeValue() {
        // 7 = array, 8 = object
        return identifiersToCsvObjects == null ? 7 : 8;
    }

    @Override
    public String getString() {
        // A container has no stored scalar text, so its string form is its toString output.
        return toString();
    }

    /**
     * The array flag fixes the starting mode: true creates only the list and false only the map,
     * so the other field stays null.
     */
    public CSVObject(_ICSVRoot root, boolean array) {
        super(root);
        if (array) {
            csvObjects = _HandlerCollection.factory().newArrayList();
        } else {
            identifiersToCsvObjects = _HandlerMap.factory().newLinkedHashMap();
        }
    }

    @Override
    public CSVObject toArray() {
        // Only object nodes are converted; on an array node this just returns this, which is why
        // every index-based method can call it unconditionally.
        if (isObject()) {
            csvObjects = _HandlerCollection.factory().newArrayList();
            // A non-empty object is not flattened: its entries move into one new object child, so
            // {a:1, b:2} becomes an array holding a single element with a and b, and size() drops
            // from 2 to 1. An empty object simply becomes an empty array.
            if (hasElements()) {
                CSVObject newCsvObject = new CSVObject(root(), false);
                csvObjects.add(newCsvObject);
                // Entries are copied one by one into the child's own map in their original order
                // before the old map is dropped.
                for (_IEntry<String, _ICSVObject> entry : identifiersToCsvObjects.entrySet()) {
                    newCsvObject.identifiersToCsvObjects.put(entry.key(), entry.getValue());
                }
            }
            // Nulling the map is what flips the mode, since getTypeValue now reports 7; the change
            // is permanent for this node.
            identifiersToCsvObjects = null;
        }
        return this;
    }

    @Override
    public <T extends _ISObject> _IList<T> sequenceObjects() {
        // Reading the sequence converts an object node to an array, so name-based calls on this
        // node throw afterwards.
        return _HandlerCollection.factory().unmodifiableListOf(_HandlerObject.cast(toArray().csvObjects));
    }

    @Override
    public void clear() {
        // Clears only the active collection; the node keeps its current mode.
        if (identifiersToCsvObjects != null) {
            identifiersToCsvObjects.clear();
        } else {
            csvObjects.clear();
        }
    }

    @Override
    public int size() {
        return identifiersToCsvObjects == null ? csvObjects.size() : identifiersToCsvObjects.size();
    }

    @Override
    public boolean isLeaf() {
        // A container is never a leaf, whichever mode it is in.
        return false;
    }

    @Override
    public Boolean findBoolean(int index) {
        // Positional reads go through findObject(int) and then the child's own getter, so they too
        // convert an object node to an array first.
        return findObject(index).getBoolean();
    }

    @Override
    public BigInteger findInteger(int index) {
        return findObject(index).getInteger();
    }

    @Override
    public BigDecimal findDecimal(int index) {
        return findObject(index).getDecimal();
    }

    @Override
    public String findString(int index) {
        return findObject(index).getString();
    }

    @Override
    public byte[] findData(int index) {
        return findObject(index).getData();
    }

    @Override
    public _ICSVObject findObject(int index) {
        // Index lookup is delegated to the list's find after conversion; on an object node with
        // entries, index 0 is the wrapper child that toArray made.
        return toArray().csvObjects.find(index);
    }

    @Override
    public _ICSVObject addEmpty(int index) {
        // Unlike the typed adders below, which always return this, this goes through addCsvObject
        // and leaves the result to select.
        return addCsvObject(index, root().newSEmpty(false), true);
    }

    @Override
    public _ICSVObject addBoolean(int index, Boolean value) {
        // Each typed adder creates a child through the root, sets the value on it, converts this
        // node to an array, inserts the child at index and returns this for chaining.
        _ICSVObject newCsvObject = root().newSBoolean(false);
        newCsvObject.setBoolean(value);
        toArray().csvObjects.add(index, newCsvObject);
        return this;
    }

    @Override
    public _ICSVObject addInteger(int index, _L_IBigInteger value) {
        _ICSVObject newCsvObject = root().newSInteger(false);
        newCsvObject.setInteger(value);
        toArray().csvObjects.add(index, newCsvObject);
        return this;
    }

    @Override
    public _ICSVObject addDecimal(int index, _L_IBigDecimal value) {
        _ICSVObject newCsvObject = root().newSDecimal(false);
        newCsvObject.setDecimal(value);
        toArray().csvObjects.add(index, newCsvObject);
        return this;
    }

    @Override
    public _ICSVObject addString(int index, String value) {
        _ICSVObject newCsvObject = root().newSString(false);
        newCsvObject.setString(value);
        toArray().csvObjects.add(index, newCsvObject);
        return this;
    }

    @Override
    public _ICSVObject addData(int index, byte[] value) {
        _ICSVObject newCsvObject = root().newSData(false);
        newCsvObject.setData(value);
        toArray().csvObjects.add(index, newCsvObject);
        return this;
    }

    @Override
    public _ICSVObject addArray(int index, boolean returnThis) {
        return addCsvObject(index, root().newSArray(false), returnThis);
    }

    @Override
    public _ICSVObject addObject(int index, boolean returnThis) {
        return addCsvObject(index, root().newSObject(false), returnThis);
    }

    @Override
    public _ICSVObject addEmpty() {
        return addCsvObject(root().newSEmpty(false), true);
    }

    @Override
    public _ICSVObject addBoolean(Boolean value) {
        // Same steps as the indexed adders, but the child is appended to the end of the list.
        _ICSVObject newCsvObject = root().newSBoolean(false);
        newCsvObject.setBoolean(value);
        toArray().csvObjects.add(newCsvObject);
        return this;
    }

    @Override
    public _ICSVObject addInteger(_L_IBigInteger value) {
        _ICSVObject newCsvObject = root().newSInteger(false);
        newCsvObject.setInteger(value);
        toArray().csvObjects.add(newCsvObject);
        return this;
    }

    @Override
    public _ICSVObject addDecimal(_L_IBigDecimal value) {
        _ICSVObject newCsvObject = root().newSDecimal(false);
        newCsvObject.setDecimal(value);
        toArray().csvObjects.add(newCsvObject);
        return this;
    }

    @Override
    public _ICSVObject addString(String value) {
        _ICSVObject newCsvObject = root().newSString(false);
        newCsvObject.setString(value);
        toArray().csvObjects.add(newCsvObject);
        return this;
    }

    @Override
    public _ICSVObject addData(byte[] value) {
        _ICSVObject newCsvObject = root().newSData(false);
        newCsvObject.setData(value);
        toArray().csvObjects.add(newCsvObject);
        return this;
    }

    @Override
    public _ICSVObject addArray(boolean returnThis) {
        return addCsvObject(root().newSArray(false), returnThis);
    }

    @Override
    public _ICSVObject addObject(boolean returnThis) {
        return addCsvObject(root().newSObject(false), returnThis);
    }

    @Override
    public _ICSVObject replaceSObject(
            int index, _ISObject value, boolean keepCache, boolean returnThis) {
        // keepCache decides how the stored node is obtained: from findSObject when true, from
        // removeSObject when false; both addSObject overloads and putSObject make the same choice.
        return replaceCsvObject(index, keepCache ? findSObject(value) : removeSObject(value), returnThis);
    }

    @Override
    public _ICSVObject addSObject(int index, _ISObject value, boolean keepCache, boolean returnThis) {
        return addCsvObject(index, keepCache ? findSObject(value) : removeSObject(value), returnThis);
    }

    @Override
    public _ICSVObject addSObject(_ISObject value, boolean keepCache, boolean returnThis) {
        return addCsvObject(keepCache ? findSObject(value) : removeSObject(value), returnThis);
    }

    @Override
    public _ICSVObject removeObject(int index, boolean returnThis) {
        // Removing by index also converts an object node to an array first; the removed child goes
        // to select with returnThis.
        return select(toArray().csvObjects.remove(index), returnThis);
    }

    @Override
    public _ICSVObject putSObject(String name, _ISObject value, boolean keepCache, boolean returnThis) {
        // The target expression is evaluated before the arguments, so an array node throws before
        // findSObject or removeSObject runs.
        return throwIfArray("putSObject(QName, _ISObject, boolean, boolean)")
                .putCsvObject(name, keepCache ? findSObject(value) : removeSObject(value), returnThis);
    }

    @Override
    public _ICSVObject putEmpty(String name) {
        // For putEmpty, putArray and putObject the array check happens inside putCsvObject, after
        // the new child has already been made.
        return putCsvObject(name, root().newSEmpty(false), true);
    }

    @Override
    public _ICSVObject putBoolean(String name, Boolean value) {
        // Typed puts check the mode first, then build and fill the child, and store it under name
        // with returnThis true.
        _ICSVObject newCsvObject = throwIfArray("putBoolean(QName, boolean)").root().newSBoolean(false);
        newCsvObject.setBoolean(value);
        return putCsvObject(name, newCsvObject, true);
    }

    @Override
    public _ICSVObject putInteger(String name, _L_IBigInteger value) {
        _ICSVObject newCsvObject = throwIfArray("putInteger(QName, long)").root().newSInteger(false);
        newCsvObject.setInteger(value);
        return putCsvObject(name, newCsvObject, true);
    }

    @Override
    public _ICSVObject putDecimal(String name, _L_IBigDecimal value) {
        _ICSVObject newCsvObject = throwIfArray("putDecimal(QName, double)").root().newSDecimal(false);
        newCsvObject.setDecimal(value);
        return putCsvObject(name, newCsvObject, true);
    }

    @Override
    public _ICSVObject putString(String name, String value) {
        _ICSVObject newCsvObject = throwIfArray("putString(QName, String)").root().newSString(false);
        newCsvObject.setString(value);
        return putCsvObject(name, newCsvObject, true);
    }

    @Override
    public _ICSVObject putData(String name, byte[] value) {
        _ICSVObject newCsvObject = throwIfArray("putData(QName, Object)").root().newSData(false);
        newCsvObject.setData(value);
        return putCsvObject(name, newCsvObject, true);
    }

    @Override
    public _ICSVObject putArray(String name, boolean returnThis) {
        return putCsvObject(name, root().newSArray(false), returnThis);
    }

    @Override
    public _ICSVObject putObject(String name, boolean returnThis) {
        return putCsvObject(name, root().newSObject(false), returnThis);
    }

    @Override
    public _ICSVObject findObject(String name) {
        // Name lookup never converts the node; on an array node it throws instead of falling back
        // to positions.
        return throwIfArray("findObject(QName)").identifiersToCsvObjects.find(name);
    }

    @Override
    public Boolean findBoolean(String name) {
        return findObject(name).getBoolean();
    }

    @Override
    public BigInteger findInteger(String name) {
        return findObject(name).getInteger();
    }

    @Override
    public BigDecimal findDecimal(String name) {
        return findObject(name).getDecimal();
    }

    @Override
    public String findString(String name) {
        return findObject(name).getString();
    }

    @Override
    public byte[] findData(String name) {
        return findObject(name).getData();
    }

    @Override
    public _ICSVObject removeObject(String name, boolean returnThis) {
        // The child taken out of the map is passed to select with returnThis.
        return select(throwIfArray("removeObject(QName, boolean)").identifiersToCsvObjects.remove(name), returnThis);
    }

    @Override
    public _ICSVObject replaceEmpty(int index) {
        // Replace methods overwrite the child at index after converting to array; the typed ones
        // always return this.
        toArray().csvObjects.replace(index, root().newSEmpty(false));
        return this;
    }

    @Override
    public _ICSVObject replaceBoolean(int index, Boolean value) {
        _ICSVObject newCsvObject = root().newSBoolean(false);
        newCsvObject.setBoolean(value);
        toArray().csvObjects.replace(index, newCsvObject);
        return this;
    }

    @Override
    public _ICSVObject replaceInteger(int index, _L_IBigInteger value) {
        _ICSVObject newCsvObject = root().newSInteger(false);
        newCsvObject.setInteger(value);
        toArray().csvObjects.replace(index, newCsvObject);
        return this;
    }

    @Override
    public _ICSVObject replaceDecimal(int index, _L_IBigDecimal value) {
        _ICSVObject newCsvObject = root().newSDecimal(false);
        newCsvObject.setDecimal(value);
        toArray().csvObjects.replace(index, newCsvObject);
        return this;
    }

    @Override
    public _ICSVObject replaceString(int index, String value) {
        _ICSVObject newCsvObject = root().newSString(false);
        newCsvObject.setString(value);
        toArray().csvObjects.replace(index, newCsvObject);
        return this;
    }

    @Override
    public _ICSVObject replaceData(int index, byte[] value) {
        _ICSVObject newCsvObject = root().newSData(false);
        newCsvObject.setData(value);
        toArray().csvObjects.replace(index, newCsvObject);
        return this;
    }

    @Override
    public _ICSVObject replaceArray(int index, boolean returnThis) {
        return replaceCsvObject(index, root().newSArray(false), returnThis);
    }

    @Override
    public _ICSVObject replaceObject(int index, boolean returnThis) {
        return replaceCsvObject(index, root().newSObject(false), returnThis);
    }

    @Override
    public _ICSVObject singleChild() {
        // An empty node of either mode gives null rather than throwing.
        if (hasNoElements()) {
            return null;
        }
        // More than one child is an error; with exactly one, any() returns it from whichever
        // collection is active.
        if (size() > 1) {
            throw _HandlerException.newOptionInstance(NutSObjectUnsupportedOperationException::new,
                    "too.many.children");
        }
        if (isObject()) {
            return identifiersToCsvObjects.values().any();
        }
        return csvObjects.any();
    }

    @Override
    public <T extends _ISObject> _IMap<String, T> mappingObjects() {
        // Hands out a read-only view of the map from the handler factory, cast to the caller's
        // element type.
        return _HandlerMap.factory().unmodifiableMapOf(_HandlerObject.cast(identifiersToCsvObjects));
    }

    @Override
    public _ICSVObject readFrom(_ICSVObject._IReader reader, _ICSVObject._IReader.Parameters parameters) {
        int flags;
        while (true) {
            // The loop ends normally only when the reader has no input left and does not report
            // possibly malformed input, or when a parse action signals EXIT_OBJECT.
            if (!reader.hasNext() && !reader.isPossiblyMalformed()) {
                return this;
            }
            // With input remaining, findAction gets null; once input is used up but the reader may
            // still be malformed, the NEWLINE_TOKEN action is chosen so pending state is parsed as
            // the end of a line. The returned bit flags drive the steps below.
            flags = reader.findAction(reader.hasNext() ? null : _ICSVObject.Signal.NEWLINE_TOKEN)
                    .parse(this, parameters);
            if (reader.containsSignal(flags, _ICSVObject.Signal.ARRAY_CREATED)) {
                // ARRAY_CREATED switches this node to array mode before any new child is attached.
                toArray();
            }
            if (reader.containsSignal(flags, _ICSVObject.Signal.OBJECT_CREATED)) {
                _ICSVObject target = reader.popTarget();
                // The popped target may be a scalar: its type comes from the target and the
                // STRING_LITERAL option, and when one is found, the target's unwrapped string is
                // parsed into a fresh node by the handler factory, cached, and that node replaces
                // the target.
                _ISObjectFactory.Type type = _ISObjectFactory.Type.from(target,
                        parameters.isLiteral(_ISObject.StandardReadOption.STRING_LITERAL));
                if (type != null) {
                    target = removeSObject(cacheSObject(type.function()
                            .exec(_HandlerSObject.factory())
                            .parse(type.unwarp(target.getString()), parameters.optionArray())));
                }
                // The target is attached before it reads its own content: positionally in array
                // mode, or under the key popped from the reader in object mode.
                if (isArray()) {
                    addCsvObject(target, true);
                } else {
                    putCsvObject(reader.popKey(), target, true);
                }
                // Only a target with no scalar type recurses, reading from the same reader until
                // its own EXIT_OBJECT; parsed scalars are already complete.
                if (type == null) {
                    target.readFrom(reader, parameters);
                }
            }
            // Without EXIT_OBJECT the loop fetches the next action for this same node.
            if (!reader.containsSignal(flags, _ICSVObject.Signal.EXIT_OBJECT)) {
                continue;
            }
            break;
        }
        return this;
    }

    @Override
    public boolean equals(Object o) {
        // Equal only when the other object passes the class check from getClazz and both the map
        // and the list compare equal.
        return this == o || Optional.ofNullable(o).filterEqualsCast(getClazz())
                .filter(other -> _HandlerObject.equals(identifiersToCsvObjects, ((CSVObject) other).identifiersToCsvObjects)
                        && _HandlerObject.equals(csvObjects, ((CSVObject) other).csvObjects))
                .isPresent();
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares.
        return _HandlerObject.hash(identifiersToCsvObjects, csvObjects);
    }

    /**
     * Rejects array nodes, then a null name through requireNonNull with the serialize.key message,
     * before storing value.
     */
    protected _ICSVObject putCsvObject(String name, _ICSVObject value, boolean returnThis) {
        throwIfArray("putCsvObject(String, _ICSVObject, boolean)")
                .identifiersToCsvObjects
                .put(_HandlerObject
                        .requireNonNull(name, "serialize.key"), value);
        return select(value, returnThis);
    }

    /**
     * Appends after converting to array; the node returned is chosen by select from value and
     * returnThis.
     */
    protected _ICSVObject addCsvObject(_ICSVObject value, boolean returnThis) {
        toArray().csvObjects.add(value);
        return select(value, returnThis);
    }

    protected _ICSVObject addCsvObject(int index, _ICSVObject value, boolean returnThis) {
        toArray().csvObjects.add(index, value);
        return select(value, returnThis);
    }

    protected _ICSVObject replaceCsvObject(int index, _ICSVObject value, boolean returnThis) {
        toArray().csvObjects.replace(index, value);
        return select(value, returnThis);
    }

    /**
     * Returns this so name-based methods can chain straight into the map; on an array node it
     * throws with the method signature, the node's simple name and its type value in the message.
     */
    protected CSVObject throwIfArray(String methodSignature) {
        if (isArray()) {
            throw _HandlerException.newInstance(
                    NutSObjectUnsupportedOperationException::new,
                    methodSignature,
                    simpleName() + " of type " + getTypeValue());
        }
        return this;
    }
}
