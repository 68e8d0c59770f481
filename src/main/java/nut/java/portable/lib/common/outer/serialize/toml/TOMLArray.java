/*
 * Keeps an ordered list of TOML child nodes and implements the index-based side of the node
 * interface. Every add or replace method makes a fresh child through the root's newSXxx(false)
 * factories, sets a scalar's value before storing it, and writes it into the list. Methods that
 * take returnThis pass it to select together with the new child. Scalar adds and replaces, and
 * replaceEmpty, always return the array itself. readFrom fills the list by repeatedly calling
 * reader.parse and appending each created target. Inline-syntax changes are pushed to every child
 * before the array's own flag is set.
 */
package nut.java.portable.lib.common.outer.serialize.toml;

import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.math._L_IBigDecimal;
import nut.java.portable.lib.common.lite.math._L_IBigInteger;
import nut.java.portable.lib.common.math.BigDecimal;
import nut.java.portable.lib.common.math.BigInteger;
import nut.java.portable.lib.common.serialize.core._ISObject;
import nut.java.portable.lib.common.serialize.toml._ITOMLObject;
import nut.java.portable.lib.common.serialize.toml._ITOMLRoot;
import nut.java.portable.lib.common.util.collection.core._IList;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.lib.common.util.optional.Optional;

public class TOMLArray extends CommonTOMLObject {
    /**
     * Children in document order. The list's own find, add, replace and remove decide what happens
     * for an index outside the current range; no method here checks bounds.
     */
    private final _IList<_ITOMLObject> tomlObjects = _HandlerCollection.factory().newArrayList();

    /**
     * Returns 7, the key TOMLTransfer's table uses for arrays; both must stay equal or transfers
     * of arrays stop finding their entry.
     */
    @Override
    public int getTypeValue() {
        // type value of an array
        return 7;
    }

    @Override
    public String getString() {
        // An array has no scalar text, so reading it as a string gives the same text as toString.
        return toString();
    }

    public TOMLArray(_ITOMLRoot root){
        super(root);
    }

    @Override
    public _ITOMLObject applyInlineSyntax(boolean inlineSyntax) {
        // Children are updated first and the array's own flag last through super, so nested arrays
        // and objects all end up with the same setting.
        for (_ITOMLObject element : tomlObjects) {
            element.applyInlineSyntax(inlineSyntax);
        }
        return super.applyInlineSyntax(inlineSyntax);
    }

    @Override
    public <T extends _ISObject> _IList<T> sequenceObjects() {
        // The view is read-only, so contents change only through the add, replace and remove
        // methods. The element type T is chosen by the caller and is not checked against the
        // stored children.
        return _HandlerCollection.factory().unmodifiableListOf(_HandlerObject.cast(tomlObjects));
    }

    @Override
    public void clear() {
        tomlObjects.clear();
    }

    @Override
    public int size() {
        return tomlObjects.size();
    }

    @Override
    public boolean isLeaf() {
        return false;
    }

    @Override
    public Boolean findBoolean(int index) {
        // Each typed finder fetches the child at index and asks it for its value, so type
        // mismatches are handled by the child's getter, not here.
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
    public _ITOMLObject findObject(int index) {
        return tomlObjects.find(index);
    }

    @Override
    public _ITOMLObject addEmpty(int index) {
        // Passing true means the array itself is returned, not the new empty child.
        return addTomlObject(
                index,
                root()
                        .newSEmpty(false),
                true
        );
    }

    @Override
    public _ITOMLObject addBoolean(int index, Boolean value) {
        // Scalar adds build the child, set its value, then insert it at index, shifting later
        // children right. They return this whatever the child, so calls can be chained on the
        // array.
        _ITOMLObject  newTomlObject = root()
                .newSBoolean(false);
        newTomlObject.setBoolean(value);
        tomlObjects.add(
                index,
                newTomlObject
        );
        return this;
    }

    @Override
    public _ITOMLObject addInteger(int index, _L_IBigInteger value) {
        _ITOMLObject  newTomlObject = root()
                .newSInteger(false);
        newTomlObject.setInteger(value);
        tomlObjects.add(
                index,
                newTomlObject
        );
        return this;
    }

    @Override
    public _ITOMLObject addDecimal(int index, _L_IBigDecimal value) {
        _ITOMLObject  newTomlObject = root()
                .newSDecimal(false);
        newTomlObject.setDecimal(value);
        tomlObjects.add(
                index,
                newTomlObject
        );
        return this;
    }

    @Override
    public _ITOMLObject addString(int index, String value) {
        _ITOMLObject  newTomlObject = root()
                .newSString(false);
        newTomlObject.setString(value);
        tomlObjects.add(
                index,
                newTomlObject
        );
        return this;
    }

    @Override
    public _ITOMLObject addData(int index, byte[] value) {
        _ITOMLObject  newTomlObject = root()
                .newSData(false);
        newTomlObject.setData(value);
        tomlObjects.add(
                index,
                newTomlObject
        );
        return this;
    }

    @Override
    public _ITOMLObject addArray(int index, boolean returnThis) {
        // A nested container is inserted empty; with returnThis false the caller can go on filling
        // the new array through the returned node.
        return addTomlObject(
                index,
                root()
                        .newSArray(false),
                returnThis
        );
    }

    @Override
    public _ITOMLObject addObject(int index, boolean returnThis) {
        return addTomlObject(
                index,
                root()
                        .newSObject(false),
                returnThis
        );
    }

    @Override
    public _ITOMLObject replaceEmpty(int index) {
        // Goes straight to the list rather than through replaceTomlObject, so the result is always
        // this array.
        tomlObjects.replace(
                index,
                root()
                        .newSEmpty(false)
        );
        return this;
    }

    /**
     * Scalar replaces overwrite the child at index in place, so size() is unchanged, and return
     * the array.
     */
    @Override
    public _ITOMLObject replaceBoolean(int index, Boolean value) {
        _ITOMLObject  newTomlObject = root()
                .newSBoolean(false);
        newTomlObject.setBoolean(value);
        tomlObjects.replace(
                index,
                newTomlObject
        );
        return this;
    }

    @Override
    public _ITOMLObject replaceInteger(int index, _L_IBigInteger value) {
        _ITOMLObject  newTomlObject = root()
                .newSInteger(false);
        newTomlObject.setInteger(value);
        tomlObjects.replace(
                index,
                newTomlObject
        );
        return this;
    }

    @Override
    public _ITOMLObject replaceDecimal(int index, _L_IBigDecimal value) {
        _ITOMLObject  newTomlObject = root()
                .newSDecimal(false);
        newTomlObject.setDecimal(value);
        tomlObjects.replace(
                index,
                newTomlObject
        );
        return this;
    }

    @Override
    public _ITOMLObject replaceString(int index, String value) {
        _ITOMLObject  newTomlObject = root()
                .newSString(false);
        newTomlObject.setString(value);
        tomlObjects.replace(
                index,
                newTomlObject
        );
        return this;
    }

    @Override
    public _ITOMLObject replaceData(int index, byte[] value) {
        _ITOMLObject  newTomlObject = root()
                .newSData(false);
        newTomlObject.setData(value);
        tomlObjects.replace(
                index,
                newTomlObject
        );
        return this;
    }

    @Override
    public _ITOMLObject replaceArray(int index, boolean returnThis) {
        return replaceTomlObject(
                index,
                root()
                        .newSArray(false),
                returnThis
        );
    }

    @Override
    public _ITOMLObject replaceObject(int index, boolean returnThis) {
        return replaceTomlObject(
                index,
                root()
                        .newSObject(false),
                returnThis
        );
    }

    @Override
    public _ITOMLObject addEmpty() {
        // Unlike addEmpty(int), this form appends at the end of the list.
        return addTomlObject(
                root()
                        .newSEmpty(false),
                true
        );
    }

    @Override
    public _ITOMLObject addBoolean(Boolean value) {
        // Index-free scalar adds append to the end; for example, on an empty array
        // addBoolean(true) then addString(value) leaves the boolean at 0 and the string at 1.
        _ITOMLObject  newTomlObject = root()
                .newSBoolean(false);
        newTomlObject.setBoolean(value);
        tomlObjects.add(newTomlObject);
        return this;
    }

    @Override
    public _ITOMLObject addInteger(_L_IBigInteger value) {
        _ITOMLObject  newTomlObject = root()
                .newSInteger(false);
        newTomlObject.setInteger(value);
        tomlObjects.add(newTomlObject);
        return this;
    }

    @Override
    public _ITOMLObject addDecimal(_L_IBigDecimal value) {
        _ITOMLObject  newTomlObject = root()
                .newSDecimal(false);
        newTomlObject.setDecimal(value);
        tomlObjects.add(newTomlObject);
        return this;
    }

    @Override
    public _ITOMLObject addString(String value) {
        _ITOMLObject  newTomlObject = root()
                .newSString(false);
        newTomlObject.setString(value);
        tomlObjects.add(newTomlObject);
        return this;
    }

    @Override
    public _ITOMLObject addData(byte[] value) {
        _ITOMLObject  newTomlObject = root()
                .newSData(false);
        newTomlObject.setData(value);
        tomlObjects.add(newTomlObject);
        return this;
    }

    @Override
    public _ITOMLObject addArray(boolean returnThis) {
        return addTomlObject(
                root()
                        .newSArray(false),
                returnThis
        );
    }

    @Override
    public _ITOMLObject addObject(boolean returnThis) {
        return addTomlObject(
                root()
                        .newSObject(false),
                returnThis
        );
    }

    @Override
    public _ITOMLObject replaceSObject(int index, _ISObject value, boolean keepCache, boolean returnThis) {
        // keepCache chooses whether the node stored comes from findSObject or removeSObject
        // applied to value. The node those calls return is what enters the list, not value itself.
        return replaceTomlObject(
                index,
                keepCache ?
                        findSObject(value) :
                        removeSObject(value),
                returnThis
        );
    }

    @Override
    public _ITOMLObject addSObject(int index, _ISObject value, boolean keepCache, boolean returnThis) {
        return addTomlObject(
                index,
                keepCache ?
                        findSObject(value) :
                        removeSObject(value),
                returnThis
        );
    }

    @Override
    public _ITOMLObject addSObject(_ISObject value, boolean keepCache, boolean returnThis) {
        return addTomlObject(
                keepCache ?
                        findSObject(value) :
                        removeSObject(value),
                returnThis
        );
    }

    @Override
    public _ITOMLObject removeObject(int index, boolean returnThis) {
        // The node removed from the list is what select receives, so with returnThis false the
        // caller gets the detached child back.
        return select(
                tomlObjects.remove(index),
                returnThis
        );
    }

    @Override
    public _ITOMLObject readFrom(_ITOMLObject._IReader reader, _ITOMLObject._IReader.Parameters parameters) {
        // Children read below this point see this array as their parent.
        parameters = parameters.withParent(this);
        _ITOMLObject target;
        while (reader.hasNext()) {
            // Each parse call consumes input and reports what happened as a bit set of signals,
            // tested below with containsSignal.
            int flags = reader.parse(this, parameters);
            // signal OBJECT_CREATED: the reader holds a newly parsed target
            if (reader.containsSignal(flags, _ITOMLObject.Signal.OBJECT_CREATED)) {
                // While key parts remain, the new node continues the element the list returns for
                // index -1, instead of a new element being added.
                if (reader.hasRemainingKey()) {
                    (tomlObjects.find(-1)).readFrom(
                            reader,
                            parameters
                    );
                } else {
                    // The target is appended at size(), the current end, before it reads its own
                    // content, so it is already in the list while its readFrom runs.
                    target = reader.popTarget();
                    addTomlObject(
                            size(),
                            target,
                            false
                    );
                    target.readFrom(
                            reader,
                            parameters
                    );
                }
            }
            // signal EXIT_OBJECT: this array is complete
            if (reader.containsSignal(flags, _ITOMLObject.Signal.EXIT_OBJECT)) {
                // The closing of this array ends the read here, leaving any later input to the
                // parent's loop.
                return this;
            }
        }
        // Input ran out without an EXIT_OBJECT signal. For an inline array this means the closing
        // was never found, so an unexpected-end error is raised; otherwise the array simply ends
        // with the input.
        if (getInlineSyntax()) {
            throw reader.newException(reader.newExceptionParameters().setUnexpectedEndOption());
        }
        return this;
    }

    /**
     * Two arrays are equal when the other object passes the class filter from getClazz and both
     * child lists are equal element by element.
     */
    @Override
    public boolean equals(Object o) {return this == o || Optional.ofNullable(o).filterEqualsCast(getClazz()).filter(o1 -> _HandlerObject.equals(tomlObjects, ((TOMLArray) o1).tomlObjects)).isPresent();}

    /**
     * The hash comes only from the children, matching equals.
     */
    @Override
    public int hashCode() {return _HandlerObject.hash(tomlObjects);}

    /**
     * Appends value; the returned node depends on returnThis through select.
     */
    protected _ITOMLObject addTomlObject(_ITOMLObject value, boolean returnThis){
        tomlObjects.add(value);
        return select(
                value,
                returnThis
        );
    }

    /**
     * Inserts value at index, shifting the child there and those after it one place right.
     */
    protected _ITOMLObject addTomlObject(int index, _ITOMLObject value, boolean returnThis){
        tomlObjects.add(index, value);
        return select(
                value,
                returnThis
        );
    }

    /**
     * Overwrites the child at index with value, so the size stays the same.
     */
    protected _ITOMLObject replaceTomlObject(int index, _ITOMLObject value, boolean returnThis){
        tomlObjects.replace(index, value);
        return select(
                value,
                returnThis
        );
    }
}
