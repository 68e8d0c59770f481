/*
 * Keeps TOML child nodes under string names and implements the named side of the node interface.
 * Each put method creates a node through the root's newSXxx(false) factories, sets a scalar's
 * value first, and stores it through putTomlObject, which refuses a null name. Scalar puts always
 * return this object, and container puts hand returnThis to select. readFrom drives a reader, uses
 * its key coordinators to decide which name each parsed node goes under, reuses existing children
 * for continued keys and arrays, and rejects redefined keys.
 */
package nut.java.portable.lib.common.outer.serialize.toml;

import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.math._L_IBigDecimal;
import nut.java.portable.lib.common.lite.math._L_IBigInteger;
import nut.java.portable.lib.common.math.BigDecimal;
import nut.java.portable.lib.common.math.BigInteger;
import nut.java.portable.lib.common.serialize.core._ISObject;
import nut.java.portable.lib.common.serialize.toml.TOMLKey;
import nut.java.portable.lib.common.serialize.toml._ITOMLObject;
import nut.java.portable.lib.common.serialize.toml._ITOMLRoot;
import nut.java.portable.lib.common.util.entry.core._IEntry;
import nut.java.portable.lib.common.util.map.core._IMap;
import nut.java.portable.lib.common.util.map.handler._HandlerMap;
import nut.java.portable.lib.common.util.optional.Optional;

public class TOMLObject extends CommonTOMLObject {
    /**
     * Children keyed by name; a linked hash map keeps iteration in insertion order.
     */
    private final _IMap<String, _ITOMLObject> identifiersToTomlObjects = _HandlerMap.factory().newLinkedHashMap();

    /**
     * Returns 8, the key TOMLTransfer's table uses for objects.
     */
    @Override
    public int getTypeValue() {
        // type value of an object
        return 8;
    }

    @Override
    public String getString() {
        return toString();
    }

    public TOMLObject(_ITOMLRoot root){
        super(root);
    }

    @Override
    public _ITOMLObject applyInlineSyntax(boolean inlineSyntax) {
        // Children are updated before this object's own flag is set through super.
        for (_IEntry<String, _ITOMLObject> entry : identifiersToTomlObjects.entrySet()) {
            entry.getValue().applyInlineSyntax(inlineSyntax);
        }
        return super.applyInlineSyntax(inlineSyntax);
    }

    @Override
    public _ITOMLObject putEmpty(String name) {
        return putTomlObject(
                name,
                root()
                        .newSEmpty(false),
                true
        );
    }

    @Override
    public _ITOMLObject putBoolean(String name, Boolean value) {
        _ITOMLObject  newTomlObject = root()
                .newSBoolean(false);
        newTomlObject.setBoolean(value);
        // Passing true returns this object so puts can be chained.
        return putTomlObject(
                name,
                newTomlObject,
                true
        );
    }

    @Override
    public _ITOMLObject putInteger(String name, _L_IBigInteger value) {
        _ITOMLObject  newTomlObject = root()
                .newSInteger(false);
        newTomlObject.setInteger(value);
        return putTomlObject(
                name,
                newTomlObject,
                true
        );
    }

    @Override
    public _ITOMLObject putDecimal(String name, _L_IBigDecimal value) {
        _ITOMLObject  newTomlObject = root()
                .newSDecimal(false);
        newTomlObject.setDecimal(value);
        return putTomlObject(
                name,
                newTomlObject,
                true
        );
    }

    @Override
    public _ITOMLObject putString(String name, String value) {
        _ITOMLObject  newTomlObject = root()
                .newSString(false);
        newTomlObject.setString(value);
        return putTomlObject(
                name,
                newTomlObject,
                true
        );
    }

    @Override
    public _ITOMLObject putData(String name, byte[] value) {
        _ITOMLObject  newTomlObject = root()
                .newSData(false);
        newTomlObject.setData(value);
        return putTomlObject(
                name,
                newTomlObject,
                true
        );
    }

    @Override
    public _ITOMLObject putArray(String name, boolean returnThis) {
        // With returnThis false the new empty array is returned so it can be filled directly.
        return putTomlObject(
                name,
                root()
                        .newSArray(false),
                returnThis
        );
    }

    @Override
    public _ITOMLObject putObject(String name, boolean returnThis) {
        return putTomlObject(
                name,
                root()
                        .newSObject(false),
                returnThis
        );
    }

    @Override
    public _ITOMLObject putSObject(String name, _ISObject value, boolean keepCache, boolean returnThis) {
        // The node stored under name comes from findSObject or removeSObject on value, depending
        // on keepCache.
        return putTomlObject(
                name,
                keepCache ?
                        findSObject(value) :
                        removeSObject(value),
                returnThis
        );
    }

    @Override
    public Boolean findBoolean(String name) {
        // Each typed finder looks the child up by name and asks it for its value.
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
    public _ITOMLObject findObject(String name) {
        return identifiersToTomlObjects.find(name);
    }

    @Override
    public _ITOMLObject removeObject(String name, boolean returnThis) {
        // The removed child goes to select, so with returnThis false the detached child is what
        // the caller gets.
        return select(
                identifiersToTomlObjects.remove(name),
                returnThis
        );
    }

    @Override
    public <T extends _ISObject> _IMap<String, T> mappingObjects() {
        // Read-only view; changes go through put and remove, and T is not checked against the
        // stored children.
        return _HandlerMap.factory().unmodifiableMapOf(_HandlerObject.cast(identifiersToTomlObjects));
    }

    @Override
    public void clear() {
        identifiersToTomlObjects.clear();
    }

    @Override
    public int size() {
        return identifiersToTomlObjects.size();
    }

    @Override
    public boolean isLeaf() {
        return false;
    }

    @Override
    public _ITOMLObject readFrom(_ITOMLObject._IReader reader, _ITOMLObject._IReader.Parameters parameters) {
        _ITOMLObject target;
        // Declared outside the loop, so a parse step with no remaining key reuses the coordinator
        // from an earlier step; requireNonNull below fails if no coordinator was ever obtained.
        TOMLKey.Coordinator keyCoordinator = null;
        parameters = parameters.withParent(this);
        while (reader.hasNext()) {
            int flags = reader.parse(this, parameters);
            // signal OBJECT_CREATED: the reader holds a newly parsed target
            if (reader.containsSignal(flags, _ITOMLObject.Signal.OBJECT_CREATED)) {
                // The reader's new target is popped here even if an existing child ends up used
                // instead.
                target = reader.popTarget();
                if (reader.hasRemainingKey()) {
                    keyCoordinator = reader.nextKeyCoordinator();
                }
                // The key is already present: the existing child replaces the popped target.
                // Redefining a non-array child is allowed only while more key parts follow; for
                // example, a scalar key given twice reaches the duplicated-key error.
                if (identifiersToTomlObjects.containsKey(_HandlerObject.requireNonNull(keyCoordinator).keyString())) {
                    target = identifiersToTomlObjects.find(keyCoordinator.keyString());
                    if (!target.isArray()) {
                        if (!reader.hasRemainingKey()) {
                            throw reader.newExceptionAtMark(reader.newDuplicatedKeyExceptionParameters());
                        }
                    }
                } else {
                    // A new last key whose first key part is already taken is also reported as a
                    // duplicate.
                    if (identifiersToTomlObjects.containsKey(_HandlerObject.requireNonNull(reader.firstKeyCoordinator()).keyString())) {
                        throw reader.newExceptionAtMark(reader.newDuplicatedKeyExceptionParameters());
                    } else {
                        putTomlObject(
                                keyCoordinator.keyString(),
                                target,
                                true
                        );
                        // The stored node is pushed back onto the reader as a target after it has
                        // been put under its name.
                        reader.addTarget(target);
                    }
                }
                // The coordinator records the chosen node's type value and inline flag, whether
                // the node is new or existing.
                keyCoordinator.replace(
                        target.getTypeValue(),
                        target.getInlineSyntax()
                );
                // The chosen node reads its own content, so continued keys and array entries land
                // in the child already stored.
                target.readFrom(
                        reader,
                        parameters
                );
            }
            // signal EXIT_OBJECT: this object is complete
            if (reader.containsSignal(flags, _ITOMLObject.Signal.EXIT_OBJECT)) {
                return this;
            }
        }
        // Input ended without EXIT_OBJECT; an inline object must be closed, so this raises an
        // unexpected-end error.
        if (getInlineSyntax()) {
            throw reader.newException(reader.newExceptionParameters().setUnexpectedEndOption());
        }
        return this;
    }

    /**
     * Equal when the other object passes the class filter and both name maps are equal.
     */
    @Override
    public boolean equals(Object o) {return this == o || Optional.ofNullable(o).filterEqualsCast(getClazz()).filter(o1 -> _HandlerObject.equals(identifiersToTomlObjects, ((TOMLObject) o1).identifiersToTomlObjects)).isPresent();}

    @Override
    public int hashCode() {return _HandlerObject.hash(identifiersToTomlObjects);}

    /**
     * A null name fails in requireNonNull with "serialize.key" before the map is touched.
     */
    protected _ITOMLObject putTomlObject(String name, _ITOMLObject value, boolean returnThis){
        identifiersToTomlObjects.put(
                _HandlerObject.requireNonNull(name, "serialize.key"),
                value
        );
        return select(
                value,
                returnThis
        );
    }
}
