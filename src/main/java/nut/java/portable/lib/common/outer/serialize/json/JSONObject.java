/*
 * Holds one JSON object node as a map from key to child node and implements the keyed put, find
 * and remove operations on it. Each put asks root() for a new node of the right kind, fills it,
 * and stores it through putJsonObject. Each typed find calls the stored child's getter. readFrom
 * drives a reader step by step, storing each nested value under its popped key and then recursing
 * into it. Equality and hashing depend only on the stored entries, and the type value 8 is the key
 * that the transfer and writer tables use to route this node to their object handlers.
 */
package nut.java.portable.lib.common.outer.serialize.json;

import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.math._L_IBigDecimal;
import nut.java.portable.lib.common.lite.math._L_IBigInteger;
import nut.java.portable.lib.common.math.BigDecimal;
import nut.java.portable.lib.common.math.BigInteger;
import nut.java.portable.lib.common.serialize.core._ISObject;
import nut.java.portable.lib.common.serialize.json._IJSONObject;
import nut.java.portable.lib.common.serialize.json._IJSONRoot;
import nut.java.portable.lib.common.util.map.core._IMap;
import nut.java.portable.lib.common.util.map.handler._HandlerMap;
import nut.java.portable.lib.common.util.optional.Optional;

public class JSONObject
        extends CommonJSONObject
{
    /**
     * Linked map keyed by member name, so iteration follows insertion order; mappingObjects wraps
     * this map, and the writer walks its entries.
     */
    private final _IMap<String, _IJSONObject> identifiersToJsonObjects = _HandlerMap.factory().newLinkedHashMap();


    public JSONObject(_IJSONRoot root) {
        super(root);
    }

    /**
     * Every put stores through this method. A null key fails here with the "serialize.key" message
     * before anything is stored, but a null value is not checked. The stored child and returnThis
     * go to select; readFrom passes false and then calls readFrom on the result, so it relies on
     * false yielding the new child.
     */
    protected _IJSONObject putJsonObject(String key, _IJSONObject object, boolean returnThis) {
        identifiersToJsonObjects.put(_HandlerObject.requireNonNull(key, "serialize.key"), object);

        return select(object, returnThis);
    }



    // _ISObject implementation

    @Override
    public _IJSONObject putEmpty(String key) {
        // Puts of a single value pass returnThis as true; only putArray, putObject and putSObject
        // let the caller choose what comes back.
        return putJsonObject(key, root().newSEmpty(false), true);
    }

    @Override
    public _IJSONObject putBoolean(String key, Boolean value) {
        var result = root().newSBoolean(false);
        result.setBoolean(value);

        return putJsonObject(key, result, true);
    }

    @Override
    public _IJSONObject putInteger(String key, _L_IBigInteger value) {
        var result = root().newSInteger(false);
        result.setInteger(value);

        return putJsonObject(key, result, true);
    }

    @Override
    public _IJSONObject putDecimal(String key, _L_IBigDecimal value) {
        var result = root().newSDecimal(false);
        result.setDecimal(value);

        return putJsonObject(key, result, true);
    }

    @Override
    public _IJSONObject putString(String key, String value) {
        var result = root().newSString(false);
        result.setString(value);

        return putJsonObject(key, result, true);
    }

    @Override
    public _IJSONObject putData(String key, byte[] value) {
        var result = root().newSData(false);
        result.setData(value);

        return putJsonObject(key, result, true);
    }

    @Override
    public _IJSONObject putArray(String key, boolean returnThis) {
        return putJsonObject(key, root().newSArray(false), returnThis);
    }

    @Override
    public _IJSONObject putObject(String key, boolean returnThis) {
        return putJsonObject(key, root().newSObject(false), returnThis);
    }

    @Override
    public _IJSONObject putSObject(String key, _ISObject value, boolean keepCache, boolean returnThis) {
        // keepCache picks between findSObject and removeSObject on the given value, and whatever
        // that call returns is what gets stored under the key.
        return putJsonObject(key, keepCache ? findSObject(value) : removeSObject(value), returnThis);
    }

    @Override
    public Boolean findBoolean(String key) {
        // Typed finds convert nothing themselves: they look the child up and call its getter, so
        // the stored node decides how its value is read.
        return findObject(key).getBoolean();
    }

    @Override
    public BigInteger findInteger(String key) {
        return findObject(key).getInteger();
    }

    @Override
    public BigDecimal findDecimal(String key) {
        return findObject(key).getDecimal();
    }

    @Override
    public String findString(String key) {
        return findObject(key).getString();
    }

    @Override
    public byte[] findData(String key) {
        return findObject(key).getData();
    }

    @Override
    public _IJSONObject findObject(String key) {
        return identifiersToJsonObjects.find(key);
    }

    @Override
    public _IJSONObject removeObject(String key, boolean returnThis) {
        return select(identifiersToJsonObjects.remove(key), returnThis);
    }

    @Override
    public <T extends _ISObject> _IMap<String, T> mappingObjects() {
        // Returns a read-only map over the entries, with the element type chosen by the caller
        // through the cast.
        return _HandlerMap.factory()
                .unmodifiableMapOf(_HandlerObject.cast(identifiersToJsonObjects));
    }

    @Override
    public void clear() {
        identifiersToJsonObjects.clear();
    }

    @Override
    public int size() {
        return identifiersToJsonObjects.size();
    }



    // Getter implementation

    @Override
    public int getTypeValue() {
        // 8 is the key under which JSONTransfer registers newSObject with transferSObject and
        // JSONWriter registers writeObject; JSONWriter's keyMapper reads this value to pick that
        // entry.
        return 8;
    }



    // Syntax implementation

    @Override
    public boolean isLeaf() {
        return false;
    }



    // Contract implementation

    @Override
    public String getString() {
        // The text form of an object node is whatever toString produces, not a stored scalar.
        return toString();
    }

    @Override
    public _IJSONObject readFrom(_IJSONObject._IReader jsonReader, _IJSONObject._IReader.Parameters parameters) {
        // Each pass needs more input, lets the reader parse one step into this node, and leaves
        // only when the reader reports EXIT_OBJECT.
        int status;
        do {
            if (!jsonReader.hasNext()) {
                // Running out of input before the exit signal means the object was never closed,
                // and this is reported as an unexpected end.
                throw jsonReader.newException(
                        jsonReader.newExceptionParameters().setUnexpectedEndOption());
            }

            status = jsonReader.parse(this, parameters);
            // a nested value was opened: store it under its key and let it read itself
            if (jsonReader.containsSignal(status, _IJSONObject.Signal.OBJECT_CREATED)) {
                // Java evaluates arguments left to right, so the key is popped before the target.
                // The nested node is read to its own end before this loop resumes, so the
                // recursion depth follows the nesting depth.
                putJsonObject(jsonReader.popKey(), jsonReader.popTarget(), false)
                        .readFrom(jsonReader, parameters);
            }
        }
        while (!jsonReader.containsSignal(status, _IJSONObject.Signal.EXIT_OBJECT));

        return this;
    }

    @Override
    public boolean equals(Object o) {
        // Equal when it is the same reference, or when it is non-null, passes the class check of
        // getClazz(), and holds equal entry maps.
        return this == o ||
                Optional.ofNullable(o)
                        .filterEqualsCast(getClazz())
                        .filter(another ->
                                _HandlerObject.equals(identifiersToJsonObjects, ((JSONObject) another).identifiersToJsonObjects))
                        .isPresent();
    }

    @Override
    public int hashCode() {
        // The hash comes from the entries alone, which matches equals, since equals also compares
        // nothing but the map.
        return _HandlerObject.hash(identifiersToJsonObjects);
    }
}
