/*
 * An nginx container node that works in one of two modes: keyed, with a linked hash map from
 * identifier to child, or sequential, with a list of children. The constructor picks the mode, and
 * toArray() switches a keyed node to a list in place; nothing switches it back. Index-based
 * methods always call toArray() first, so calling one on a keyed node converts it. Name-based
 * methods go through throwIfArray instead and refuse list mode. readFrom fills the node from a
 * streaming reader and turns repeated keys into lists of the values given under that key.
 */
package nut.java.portable.lib.common.outer.serialize.nginx;

import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.math._L_IBigDecimal;
import nut.java.portable.lib.common.lite.math._L_IBigInteger;
import nut.java.portable.lib.common.math.BigDecimal;
import nut.java.portable.lib.common.math.BigInteger;
import nut.java.portable.lib.common.serialize.core._ISObject;
import nut.java.portable.lib.common.serialize.exception.NutSObjectUnsupportedOperationException;
import nut.java.portable.lib.common.serialize.nginx._INGINXObject;
import nut.java.portable.lib.common.serialize.nginx._INGINXRoot;
import nut.java.portable.lib.common.serialize.outer.core._ISObjectFactory;
import nut.java.portable.lib.common.serialize.outer.handler._HandlerSObject;
import nut.java.portable.lib.common.util.collection.core._IList;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.lib.common.util.entry.core._IEntry;
import nut.java.portable.lib.common.util.map.core._IMap;
import nut.java.portable.lib.common.util.map.handler._HandlerMap;
import nut.java.portable.lib.common.util.optional.Optional;

public class NGINXObject
        extends CommonNGINXObject {

    /**
     * Non-null only in keyed mode; at any time, exactly one of this field and nginxObjects is in
     * use.
     */
    private _IMap<String, _INGINXObject> identifiersToNginxObjects;

    /**
     * Non-null in list mode; it is created by the array constructor or by toArray().
     */
    private _IList<_INGINXObject> nginxObjects;

    @Override
    public int getTypeValue() {
        // The type depends only on which collection is active: a null map (list mode) gives 7, and
        // keyed mode gives 8.
        return identifiersToNginxObjects == null ? 7 : 8;
    }

    @Override
    public String getString() {
        return toString();
    }

    /**
     * array true starts list mode, and element, when non-null, becomes its first entry. array
     * false starts keyed mode and ignores element.
     */
    public NGINXObject(_INGINXRoot root, boolean array, _INGINXObject element) {
        super(root);
        if (array) {
            nginxObjects = _HandlerCollection.factory().newArrayList();
            if (element != null) {
                nginxObjects.add(element);
            }
        } else {
            identifiersToNginxObjects = _HandlerMap.factory().newLinkedHashMap();
        }
    }

    public NGINXObject(_INGINXRoot root, boolean array) {
        this(root, array, null);
    }

    /* literals */

    @Override
    public String singleIdentifier() {
        // The empty check comes first, so an empty node in either mode returns null rather than
        // throwing. Only a keyed node with exactly one entry yields a key.
        if (hasNoElements()) {
            return null;
        }
        if (size() > 1) {
            throw _HandlerException.newOptionInstance(NutSObjectUnsupportedOperationException::new, "too.many.children");
        }
        if (isArray()) {
            throw _HandlerException.newOptionInstance(NutSObjectUnsupportedOperationException::new, "array.identifier");
        }
        return identifiersToNginxObjects.keySet().any();
    }

    @Override
    public _INGINXObject singleChild() {
        // Unlike singleIdentifier, this works in both modes: it returns the one map value or the
        // one list entry, null when empty, and throws when there are two or more.
        if (hasNoElements()) {
            return null;
        }
        if (size() > 1) {
            throw _HandlerException.newOptionInstance(NutSObjectUnsupportedOperationException::new, "too.many.children");
        }
        if (isObject()) {
            return identifiersToNginxObjects.values().any();
        }
        return nginxObjects.any();
    }

    /* status */

    @Override
    public NGINXObject toArray() {
        // Conversion wraps all existing entries in one new keyed child. For example, keyed {a: x,
        // b: y} becomes the list [ {a: x, b: y} ], where the inner node holds the same x and y. An
        // empty keyed node becomes an empty list. A node already in list mode is returned
        // unchanged.
        if (isObject()) {
            nginxObjects = _HandlerCollection.factory().newArrayList();
            if (hasElements()) {
                NGINXObject newNginxObject = new NGINXObject(root(), false);
                nginxObjects.add(newNginxObject);
                for (_IEntry<String, _INGINXObject> entry : identifiersToNginxObjects.entrySet()) {
                    newNginxObject.identifiersToNginxObjects.put(entry.key(), entry.getValue());
                }
            }
            // Clearing the map moves getTypeValue, size and clear onto the list branch for good.
            identifiersToNginxObjects = null;
        }
        return this;
    }

    @Override
    public <T extends _ISObject> _IList<T> sequenceObjects() {
        // Reading the sequence converts a keyed node to list mode as a side effect; the returned
        // view cannot be modified.
        return _HandlerCollection.factory().unmodifiableListOf(_HandlerObject.cast(toArray().nginxObjects));
    }

    @Override
    public void clear() {
        // Empties whichever collection is active; the mode is left as it is.
        if (identifiersToNginxObjects != null) {
            identifiersToNginxObjects.clear();
        } else {
            nginxObjects.clear();
        }
    }

    @Override
    public int size() {
        return identifiersToNginxObjects == null ? nginxObjects.size() : identifiersToNginxObjects.size();
    }

    @Override
    public boolean isLeaf() {
        return false;
    }

    /* find values by names */

    @Override
    public Boolean findBoolean(String name) {
        // These by-name readers all go through findObject(String), so they fail on a list-mode
        // node instead of converting it.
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

    /* find values by indices */

    @Override
    public Boolean findBoolean(int index) {
        // These by-index readers go through findObject(int), which converts a keyed node first. On
        // a former keyed node, index 0 is the wrapper that holds all its old entries.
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

    /* find objects by indices */

    @Override
    public _INGINXObject findObject(int index) {
        // toArray() runs before the lookup, so a keyed node is converted even by a read.
        return toArray().nginxObjects.find(index);
    }

    @Override
    public _INGINXObject addEmpty(int index) {
        // returnThis is fixed to true, so the caller gets this container, not the new empty child.
        return addNginxObject(index, root().newSEmpty(false), true);
    }

    @Override
    public _INGINXObject addBoolean(int index, Boolean value) {
        // Each typed adder builds a leaf from the root factory, sets its value, inserts it after
        // converting to list mode, and always returns this container.
        _INGINXObject newNginxObject = root().newSBoolean(false);
        newNginxObject.setBoolean(value);
        toArray().nginxObjects.add(index, newNginxObject);
        return this;
    }

    @Override
    public _INGINXObject addInteger(int index, _L_IBigInteger value) {
        _INGINXObject newNginxObject = root().newSInteger(false);
        newNginxObject.setInteger(value);
        toArray().nginxObjects.add(index, newNginxObject);
        return this;
    }

    @Override
    public _INGINXObject addDecimal(int index, _L_IBigDecimal value) {
        _INGINXObject newNginxObject = root().newSDecimal(false);
        newNginxObject.setDecimal(value);
        toArray().nginxObjects.add(index, newNginxObject);
        return this;
    }

    @Override
    public _INGINXObject addString(int index, String value) {
        _INGINXObject newNginxObject = root().newSString(false);
        newNginxObject.setString(value);
        toArray().nginxObjects.add(index, newNginxObject);
        return this;
    }

    @Override
    public _INGINXObject addData(int index, byte[] value) {
        _INGINXObject newNginxObject = root().newSData(false);
        newNginxObject.setData(value);
        toArray().nginxObjects.add(index, newNginxObject);
        return this;
    }

    @Override
    public _INGINXObject addArray(int index, boolean returnThis) {
        // For containers, returnThis decides whether the caller keeps this node or descends into
        // the new array or object.
        return addNginxObject(index, root().newSArray(false), returnThis);
    }

    @Override
    public _INGINXObject addObject(int index, boolean returnThis) {
        return addNginxObject(index, root().newSObject(false), returnThis);
    }

    /* add objects by the last index */

    @Override
    public _INGINXObject addEmpty() {
        return addNginxObject(root().newSEmpty(false), true);
    }

    @Override
    public _INGINXObject addBoolean(Boolean value) {
        _INGINXObject newNginxObject = root().newSBoolean(false);
        newNginxObject.setBoolean(value);
        toArray().nginxObjects.add(newNginxObject);
        return this;
    }

    @Override
    public _INGINXObject addInteger(_L_IBigInteger value) {
        _INGINXObject newNginxObject = root().newSInteger(false);
        newNginxObject.setInteger(value);
        toArray().nginxObjects.add(newNginxObject);
        return this;
    }

    @Override
    public _INGINXObject addDecimal(_L_IBigDecimal value) {
        _INGINXObject newNginxObject = root().newSDecimal(false);
        newNginxObject.setDecimal(value);
        toArray().nginxObjects.add(newNginxObject);
        return this;
    }

    @Override
    public _INGINXObject addString(String value) {
        _INGINXObject newNginxObject = root().newSString(false);
        newNginxObject.setString(value);
        toArray().nginxObjects.add(newNginxObject);
        return this;
    }

    @Override
    public _INGINXObject addData(byte[] value) {
        _INGINXObject newNginxObject = root().newSData(false);
        newNginxObject.setData(value);
        toArray().nginxObjects.add(newNginxObject);
        return this;
    }

    @Override
    public _INGINXObject addArray(boolean returnThis) {
        return addNginxObject(root().newSArray(false), returnThis);
    }

    @Override
    public _INGINXObject addObject(boolean returnThis) {
        return addNginxObject(root().newSObject(false), returnThis);
    }

    /* add objects with caches */

    @Override
    public _INGINXObject replaceSObject(int index, _ISObject value, boolean keepCache, boolean returnThis) {
        // The node stored is the result of findSObject or removeSObject for value, chosen by
        // keepCache, rather than value itself.
        return replaceNginxObject(
                index, keepCache ?
                        findSObject(value) :
                        removeSObject(value),
                returnThis
        );
    }

    @Override
    public _INGINXObject addSObject(int index, _ISObject value, boolean keepCache, boolean returnThis) {
        return addNginxObject(
                index, keepCache ?
                        findSObject(value) :
                        removeSObject(value),
                returnThis
        );
    }

    @Override
    public _INGINXObject addSObject(_ISObject value, boolean keepCache, boolean returnThis) {
        return addNginxObject(
                keepCache ?
                        findSObject(value) :
                        removeSObject(value),
                returnThis
        );
    }

    /* remove objects by indices */

    @Override
    public _INGINXObject removeObject(int index, boolean returnThis) {
        // The returned node is either this container or the removed child, depending on
        // returnThis.
        return select(toArray().nginxObjects.remove(index), returnThis);
    }

    /* add objects to objects by names */

    @Override
    public _INGINXObject putSObject(String name, _ISObject value, boolean keepCache, boolean returnThis) {
        // throwIfArray is evaluated before the arguments, so on a list-mode node no lookup or
        // removal for value happens before the exception.
        return throwIfArray("putSObject(String, _ISObject, boolean, boolean)").putNginxObject(
                name, keepCache ?
                        findSObject(value) :
                        removeSObject(value),
                returnThis
        );
    }

    @Override
    public _INGINXObject putEmpty(String name) {
        // There is no explicit mode check here; putNginxObject performs it.
        return putNginxObject(name, root().newSEmpty(false), true);
    }

    @Override
    public _INGINXObject putBoolean(String name, Boolean value) {
        // The mode is checked before the leaf is built, so nothing is created for a list-mode
        // node.
        _INGINXObject newNginxObject = throwIfArray("putBoolean(String, boolean)").root().newSBoolean(false);
        newNginxObject.setBoolean(value);
        return putNginxObject(name, newNginxObject, true);
    }

    @Override
    public _INGINXObject putInteger(String name, _L_IBigInteger value) {
        _INGINXObject newNginxObject = throwIfArray("putInteger(String, long)").root().newSInteger(false);
        newNginxObject.setInteger(value);
        return putNginxObject(name, newNginxObject, true);
    }

    @Override
    public _INGINXObject putDecimal(String name, _L_IBigDecimal value) {
        _INGINXObject newNginxObject = throwIfArray("putDecimal(String, double)").root().newSDecimal(false);
        newNginxObject.setDecimal(value);
        return putNginxObject(name, newNginxObject, true);
    }

    @Override
    public _INGINXObject putString(String name, String value) {
        _INGINXObject newNginxObject = throwIfArray("putString(String, String)").root().newSString(false);
        newNginxObject.setString(value);
        return putNginxObject(name, newNginxObject, true);
    }

    @Override
    public _INGINXObject putData(String name, byte[] value) {
        _INGINXObject newNginxObject = throwIfArray("putData(String, Object)").root().newSData(false);
        newNginxObject.setData(value);
        return putNginxObject(name, newNginxObject, true);
    }

    @Override
    public _INGINXObject putArray(String name, boolean returnThis) {
        // As in putEmpty, the list-mode check happens inside putNginxObject, after root() has
        // already built the new child.
        return putNginxObject(name, root().newSArray(false), returnThis);
    }

    @Override
    public _INGINXObject putObject(String name, boolean returnThis) {
        return putNginxObject(name, root().newSObject(false), returnThis);
    }

    /* find objects by names */

    @Override
    public _INGINXObject findObject(String name) {
        // Unlike findObject(int), this does not convert the node; a list-mode node throws.
        return throwIfArray("findObject(String)").identifiersToNginxObjects.find(name);
    }

    /* remove objects by names */

    @Override
    public _INGINXObject removeObject(String name, boolean returnThis) {
        // Removing by name needs keyed mode; the node returned is this container or the removed
        // child, depending on returnThis.
        return select(throwIfArray("removeObject(String, boolean)").identifiersToNginxObjects.remove(name), returnThis);
    }

    /* replace objects by indices */

    @Override
    public _INGINXObject replaceEmpty(int index) {
        // The replace methods convert to list mode first and then overwrite the entry at index;
        // the old entry is not returned.
        toArray().nginxObjects.replace(index, root().newSEmpty(false));
        return this;
    }

    @Override
    public _INGINXObject replaceBoolean(int index, Boolean value) {
        _INGINXObject newNginxObject = root().newSBoolean(false);
        newNginxObject.setBoolean(value);
        toArray().nginxObjects.replace(index, newNginxObject);
        return this;
    }

    @Override
    public _INGINXObject replaceInteger(int index, _L_IBigInteger value) {
        _INGINXObject newNginxObject = root().newSInteger(false);
        newNginxObject.setInteger(value);
        toArray().nginxObjects.replace(index, newNginxObject);
        return this;
    }

    @Override
    public _INGINXObject replaceDecimal(int index, _L_IBigDecimal value) {
        _INGINXObject newNginxObject = root().newSDecimal(false);
        newNginxObject.setDecimal(value);
        toArray().nginxObjects.replace(index, newNginxObject);
        return this;
    }

    @Override
    public _INGINXObject replaceString(int index, String value) {
        _INGINXObject newNginxObject = root().newSString(false);
        newNginxObject.setString(value);
        toArray().nginxObjects.replace(index, newNginxObject);
        return this;
    }

    @Override
    public _INGINXObject replaceData(int index, byte[] value) {
        _INGINXObject newNginxObject = root().newSData(false);
        newNginxObject.setData(value);
        toArray().nginxObjects.replace(index, newNginxObject);
        return this;
    }

    @Override
    public _INGINXObject replaceArray(int index, boolean returnThis) {
        // replaceArray and replaceObject return the new child when returnThis is false, which the
        // typed replace methods above do not allow.
        return replaceNginxObject(index, root().newSArray(false), returnThis);
    }

    @Override
    public _INGINXObject replaceObject(int index, boolean returnThis) {
        return replaceNginxObject(index, root().newSObject(false), returnThis);
    }

    /* mapping */

    @Override
    public <T extends _ISObject> _IMap<String, T> mappingObjects() {
        // Unlike sequenceObjects, this does not change the mode; it wraps the current map in a
        // view that cannot be modified.
        return _HandlerMap.factory().unmodifiableMapOf(_HandlerObject.cast(identifiersToNginxObjects));
    }

    @Override
    public _INGINXObject readFrom(_INGINXObject._IReader reader, _INGINXObject._IReader.Parameters parameters) {
        // targetParent carries over between iterations: it is reset to this unless the reader
        // flags an array element, so the list chosen by an earlier step stays the target.
        NGINXObject targetParent = this;
        // repeated keys collected into arrays while reading
        _IMap<String, NGINXObject> arraysByKey = _HandlerMap.factory().newHashMap();
        int flags;
        String lastKey, key;
        _INGINXObject target;
        _ISObjectFactory.Type type;
        while (reader.hasNext()) {
            // Each parse step reports what happened as signal bits in flags; the three blocks
            // below react to them in a fixed order within one step.
            flags = reader.parse(this, parameters);
            if (reader.containsSignal(flags, _INGINXObject.Signal.ARRAY_CREATED)) {
                // The reader asks for a list under lastKey. If that key already holds a list from
                // this read, its last entry is wrapped in a new nested list that replaces it.
                // Otherwise the current child under lastKey is wrapped and put back under the same
                // key.
                lastKey = reader.popLastKey();
                if (arraysByKey.containsKey(lastKey)) {
                    targetParent = new NGINXObject(
                            root(), true,
                            arraysByKey.find(lastKey).findObject(-1)
                    );
                    arraysByKey.find(lastKey).replaceNginxObject(-1, targetParent, true);
                } else {
                    targetParent = new NGINXObject(
                            root(), true,
                            this.identifiersToNginxObjects.find(lastKey)
                    );
                    putNginxObject(lastKey, targetParent, true);
                }
            }
            if (reader.containsSignal(flags, _INGINXObject.Signal.OBJECT_CREATED)) {
                key = reader.popKey();
                target = reader.popTarget();
                // When Type.from recognizes the target, its text is parsed by another serializer,
                // cached and then removed from the cache, and the result replaces target.
                type = _ISObjectFactory.Type.from(
                        target,
                        parameters.isLiteral(_ISObject.StandardReadOption.STRING_LITERAL)
                );
                if (type != null) {
                    target = removeSObject(cacheSObject(type.function().exec(_HandlerSObject.factory()).parse(
                            type.unwarp(target.getString()), parameters.optionArray()
                    )));
                }
                // A key already present in this map means the key repeats. For example, after
                // reading a 1, reading a 2 wraps the first child into a list [1], stores it under
                // a, and records it in arraysByKey. The 2 is then appended, giving a -> [1, 2],
                // and a third a appends to the same list.
                if (key != null && this.identifiersToNginxObjects.containsKey(key)) {
                    if (arraysByKey.containsKey(key)) {
                        targetParent = arraysByKey.find(key);
                    } else {
                        targetParent = new NGINXObject(root(), true, this.identifiersToNginxObjects.find(key));
                        putNginxObject(key, targetParent, true);
                        arraysByKey.put(key, targetParent);
                    }
                    // Adding the bit here makes the repeated key take the list path below, whether
                    // or not the reader signalled it.
                    flags |= _INGINXObject.Signal.ARRAY_ELEMENT_CREATED;
                }
                targetParent = reader.containsSignal(
                        flags, _INGINXObject.Signal.ARRAY_ELEMENT_CREATED
                ) ? targetParent : this;
                // A keyed parent stores the child by key; a list parent appends it, and the key is
                // dropped.
                if (targetParent.isObject()) {
                    targetParent.putNginxObject(key, target, true);
                } else {
                    targetParent.addNginxObject(target, true);
                }
                // Only nodes that were not parsed by another serializer read their nested content,
                // from the same reader and with the same parameters.
                if (type == null) {
                    target.readFrom(reader, parameters);
                }
            }
            // The end of this node's block returns control to the caller, which is the parent's
            // readFrom when this call was recursive.
            if (reader.containsSignal(flags, _INGINXObject.Signal.EXIT_OBJECT)) {
                return this;
            }
        }
        // Running out of input is accepted only when the reader is in an exit state; otherwise an
        // unexpected-end exception is thrown.
        if (reader.hasExitState()) {
            return this;
        }
        throw reader.newException(reader.newExceptionParameters().setUnexpectedEndOption());
    }

    @Override
    public boolean equals(Object o) {
        // Equality compares both collections, so nodes with the same children in different modes
        // are not equal; the root is not compared.
        return this == o ||
                Optional.ofNullable(o).filterEqualsCast(getClazz()).filter(
                        other -> _HandlerObject.equals(identifiersToNginxObjects, ((NGINXObject) other).identifiersToNginxObjects) &&
                                _HandlerObject.equals(nginxObjects, ((NGINXObject) other).nginxObjects)
                ).isPresent();
    }

    @Override
    public int hashCode() {
        // The hash uses the same two fields as equals, so equal nodes hash equally.
        return _HandlerObject.hash(identifiersToNginxObjects, nginxObjects);
    }

    protected _INGINXObject putNginxObject(String name, _INGINXObject value, boolean returnThis) {
        // The mode is checked first, and a null name is then rejected; an existing entry under the
        // same name is overwritten.
        throwIfArray("putNginxObject(String, _INGINXObject, boolean)").identifiersToNginxObjects.put(
                _HandlerObject.requireNonNull(name, "serialize.key"), value
        );
        return select(value, returnThis);
    }

    protected _INGINXObject addNginxObject(_INGINXObject value, boolean returnThis) {
        // Appending converts a keyed node to list mode first.
        toArray().nginxObjects.add(value);
        return select(value, returnThis);
    }

    protected _INGINXObject addNginxObject(int index, _INGINXObject value, boolean returnThis) {
        toArray().nginxObjects.add(index, value);
        return select(value, returnThis);
    }

    protected _INGINXObject replaceNginxObject(int index, _INGINXObject value, boolean returnThis) {
        // An index that is out of range is handled by the list's replace; the conversion to list
        // mode has already happened by then.
        toArray().nginxObjects.replace(index, value);
        return select(value, returnThis);
    }

    protected NGINXObject throwIfArray(String methodSignature) {
        // The message carries the simple class name and type value. On success this node is
        // returned so the check can be chained into the call.
        if (isArray()) {
            throw _HandlerException.newInstance(
                    NutSObjectUnsupportedOperationException::new,
                    methodSignature, simpleName() + " of type " + getTypeValue()
            );
        }
        return this;
    }

}
