/*
 * YAML sequence node holding an ordered list of child nodes, each created through the root's
 * factory methods. The add and replace variants build a scalar, set its value and insert it, or
 * they insert a fresh array, object or empty node and use select to return either this array or
 * the new child. readFrom consumes reader signals to build elements, handing each popped target
 * its own recursive readFrom. Block settings are pushed down to children, and JSON syntax is
 * pushed down and also kept on this node.
 */
package nut.java.portable.lib.common.outer.serialize.yaml;

import java.util.Iterator;

import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.math._L_IBigDecimal;
import nut.java.portable.lib.common.lite.math._L_IBigInteger;
import nut.java.portable.lib.common.lite.serialize._L_ISObject;
import nut.java.portable.lib.common.math.BigDecimal;
import nut.java.portable.lib.common.math.BigInteger;
import nut.java.portable.lib.common.serialize.core._ISObject;
import nut.java.portable.lib.common.serialize.yaml.BlockChomping;
import nut.java.portable.lib.common.serialize.yaml.BlockIndentation;
import nut.java.portable.lib.common.serialize.yaml.BlockStyle;
import nut.java.portable.lib.common.serialize.yaml._IYAMLObject;
import nut.java.portable.lib.common.serialize.yaml._IYAMLRoot;
import nut.java.portable.lib.common.util.collection.core._IList;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.lib.common.util.optional.Optional;

public class YAMLArray extends CommonYAMLObject {

    /**
     * Owned by this node and mutated in place; sequenceObjects exposes only an unmodifiable view
     * of it.
     */
    private final _IList<_IYAMLObject> yamlObjects = _HandlerCollection.factory().newArrayList();

    @Override
    public int getTypeValue() {

        return 7;
    }

    @Override
    public String getString() {

        // The string form of a sequence is its whole toString output, not a scalar value.
        return toString();
    }

    public YAMLArray(_IYAMLRoot root) {
        super(root);
    }

    @Override
    public _IYAMLObject applyJsonSyntax(boolean jsonSyntax) {
        // Children are updated before this node's own flag, so the whole subtree shares one syntax
        // setting.
        for (_IYAMLObject element : yamlObjects) {
            element.applyJsonSyntax(jsonSyntax);
        }
        return super.applyJsonSyntax(jsonSyntax);
    }

    @Override
    public _IYAMLObject applyBlockStyle(BlockStyle blockStyle) {
        for (_IYAMLObject element : yamlObjects) {
            // Only strings and complex children receive the setting; other scalars are skipped.
            // The array itself keeps no block style, and super is not called, which avoids the
            // inherited unsupported-operation path.
            if (element.isString() || element.isComplexObject()) {
                element.applyBlockStyle(blockStyle);
            }
        }
        return this;
    }

    @Override
    public _IYAMLObject applyBlockChomping(BlockChomping blockChomping) {
        for (_IYAMLObject element : yamlObjects) {
            if (element.isString() || element.isComplexObject()) {
                element.applyBlockChomping(blockChomping);
            }
        }
        return this;
    }

    @Override
    public _IYAMLObject applyBlockIndentation(BlockIndentation blockIndentation) {
        for (_IYAMLObject element : yamlObjects) {
            if (element.isString() || element.isComplexObject()) {
                element.applyBlockIndentation(blockIndentation);
            }
        }
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends _ISObject> _IList<T> sequenceObjects() {

        // The list is cast to the caller's element type without checking, so a caller choosing the
        // wrong T gets a ClassCastException only when reading elements.
        return _HandlerCollection.factory().unmodifiableListOf((_IList<T>)_HandlerObject.cast(yamlObjects));
    }

    @Override
    public void clear() {
        yamlObjects.clear();
    }

    @Override
    public int size() {

        return yamlObjects.size();
    }

    @Override
    public boolean isLeaf() {

        return false;
    }

    @Override
    public Boolean findBoolean(int index) {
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
    public _IYAMLObject findObject(int index) {

        return yamlObjects.find(index);
    }

    @Override
    public _IYAMLObject addEmpty(int index) {

        // Because returnThis is true, this returns the array, not the new empty element, unlike
        // addArray(index, false).
        return addYamlObject(index, root().newSEmpty(false), true);
    }

    @Override
    public _IYAMLObject addBoolean(int index, Boolean value) {
        // Scalar add and replace methods always return this; only the array, object and SObject
        // variants honour returnThis.
        _IYAMLObject yamlObject = root().newSBoolean(false);
        yamlObject.setBoolean(value);

        yamlObjects.add(index, yamlObject);
        return this;
    }

    @Override
    public _IYAMLObject addInteger(int index, _L_IBigInteger value) {
        _IYAMLObject yamlObject = root().newSInteger(false);
        yamlObject.setInteger(value);

        yamlObjects.add(index, yamlObject);
        return this;
    }

    @Override
    public _IYAMLObject addDecimal(int index, _L_IBigDecimal value) {
        _IYAMLObject yamlObject = root().newSDecimal(false);
        yamlObject.setDecimal(value);

        yamlObjects.add(index, yamlObject);
        return this;
    }

    @Override
    public _IYAMLObject addString(int index, String value) {
        _IYAMLObject yamlObject = root().newSString(false);
        yamlObject.setString(value);

        yamlObjects.add(index, yamlObject);
        return this;
    }

    @Override
    public _IYAMLObject addData(int index, byte[] value) {
        _IYAMLObject yamlObject = root().newSData(false);
        yamlObject.setData(value);

        yamlObjects.add(index, yamlObject);
        return this;
    }

    @Override
    public _IYAMLObject addArray(int index, boolean returnThis) {

        return addYamlObject(index, root().newSArray(false), returnThis);
    }

    @Override
    public _IYAMLObject addObject(int index, boolean returnThis) {

        return addYamlObject(index, root().newSObject(false), returnThis);
    }

    @Override
    public _IYAMLObject replaceEmpty(int index) {

        // Replaces in place, so the size is unchanged; every other element keeps its index.
        yamlObjects.replace(index, root().newSEmpty(false));
        return this;
    }

    @Override
    public _IYAMLObject replaceBoolean(int index, Boolean value) {
        _IYAMLObject yamlObject = root().newSBoolean(false);
        yamlObject.setBoolean(value);

        yamlObjects.replace(index, yamlObject);
        return this;
    }

    @Override
    public _IYAMLObject replaceInteger(int index, _L_IBigInteger value) {
        _IYAMLObject yamlObject = root().newSInteger(false);
        yamlObject.setInteger(value);

        yamlObjects.replace(index, yamlObject);
        return this;
    }

    @Override
    public _IYAMLObject replaceDecimal(int index, _L_IBigDecimal value) {
        _IYAMLObject yamlObject = root().newSDecimal(false);
        yamlObject.setDecimal(value);

        yamlObjects.replace(index, yamlObject);
        return this;
    }

    @Override
    public _IYAMLObject replaceString(int index, String value) {
        _IYAMLObject yamlObject = root().newSString(false);
        yamlObject.setString(value);

        yamlObjects.replace(index, yamlObject);
        return this;
    }

    @Override
    public _IYAMLObject replaceData(int index, byte[] value) {
        _IYAMLObject yamlObject = root().newSData(false);
        yamlObject.setData(value);

        yamlObjects.replace(index, yamlObject);
        return this;
    }

    @Override
    public _IYAMLObject replaceArray(int index, boolean returnThis) {

        return replaceYamlObject(index, root().newSArray(false), returnThis);
    }

    @Override
    public _IYAMLObject replaceObject(int index, boolean returnThis) {

        return replaceYamlObject(index, root().newSObject(false), returnThis);
    }

    @Override
    public _IYAMLObject addEmpty() {

        return addYamlObject(root().newSEmpty(false), true);
    }

    @Override
    public _IYAMLObject addBoolean(Boolean value) {
        _IYAMLObject yamlObject = root().newSBoolean(false);
        yamlObject.setBoolean(value);

        yamlObjects.add(yamlObject);
        return this;
    }

    @Override
    public _IYAMLObject addInteger(_L_IBigInteger value) {
        _IYAMLObject yamlObject = root().newSInteger(false);
        yamlObject.setInteger(value);

        yamlObjects.add(yamlObject);
        return this;
    }

    @Override
    public _IYAMLObject addDecimal(_L_IBigDecimal value) {
        _IYAMLObject yamlObject = root().newSDecimal(false);
        yamlObject.setDecimal(value);

        yamlObjects.add(yamlObject);
        return this;
    }

    @Override
    public _IYAMLObject addString(String value) {
        _IYAMLObject yamlObject = root().newSString(false);
        yamlObject.setString(value);

        yamlObjects.add(yamlObject);
        return this;
    }

    @Override
    public _IYAMLObject addData(byte[] value) {
        _IYAMLObject yamlObject = root().newSData(false);
        yamlObject.setData(value);

        yamlObjects.add(yamlObject);
        return this;
    }

    @Override
    public _IYAMLObject addArray(boolean returnThis) {

        return addYamlObject(root().newSArray(false), returnThis);
    }

    @Override
    public _IYAMLObject addObject(boolean returnThis) {

        return addYamlObject(root().newSObject(false), returnThis);
    }

    @Override
    public _IYAMLObject removeObject(int index, boolean returnThis) {

        // With returnThis false, the removed child is returned, so a caller can reinsert it
        // elsewhere.
        return select(yamlObjects.remove(index), returnThis);
    }

    @Override
    public _IYAMLObject readFrom(_IYAMLObject._IReader reader, _IYAMLObject._IReader.Parameters parameters) {

        // Holds the placeholder that the next parsed value must fill; null until the reader
        // reports a new element.
        _IYAMLObject lastArrayElement = null;
        // In block syntax the first item has an empty slot ready before any signal arrives; JSON
        // syntax starts with no elements.
        if (!getJsonSyntax()) {
            addYamlObject(root().newSEmpty(false), true);
        }

        while (reader.hasNext()) {
            // A single flags value can carry several signals, and they are handled in order:
            // element creation, then object creation, then exit.
            int flags = reader.parse(this, parameters);
            // a new array element starts
            if (reader.containsSignal(flags, _IYAMLObject.Signal.ARRAY_ELEMENT_CREATED)) {
                // The placeholder is appended and returned (returnThis false), so that it can
                // later be matched against the last element.
                lastArrayElement = addYamlObject(root().newSEmpty(false), false);
            }
            // the reader has a parsed target to take over
            if (reader.containsSignal(flags, _IYAMLObject.Signal.OBJECT_CREATED)) {
                _IYAMLObject target;
                if (getJsonSyntax()) {
                    // In JSON syntax each value is appended directly, with no placeholder, and
                    // forced to JSON syntax as well.
                    target = reader.popTarget().setJsonSyntax(true);
                    addYamlObject(target, true);
                } else {
                    target = reader.popTarget();
                    // If a slot was announced and the last element is no longer that placeholder,
                    // the slot has already been filled. Example: signals ELEMENT, OBJECT, OBJECT.
                    // The first OBJECT replaces the placeholder; the second finds lastArrayElement
                    // set to the fresh node from below, which is not in the list, and throws.
                    if (lastArrayElement != null && lastArrayElement != findObject(-1)) {
                        throw reader.newException(
                                reader.newExceptionParameters()
                                .setOption("yaml.wrong.array.element")
                                .setFragment(null)
                        );
                    }
                    // A new node that never enters the list, so any further value before the next
                    // element signal fails the check above.
                    lastArrayElement =  root().newSEmpty(false);
                    // The last element, the placeholder, is swapped for the parsed target; for the
                    // first block item this is the slot added before the loop.
                    replaceYamlObject(-1, target, true);
                }
                // The child parses its own content from the same reader before this loop resumes
                // with the array's next signal.
                target.readFrom(reader, parameters);
            }
            // the array is closed
            if (reader.containsSignal(flags, _IYAMLObject.Signal.EXIT_OBJECT)) {

                // Returning here leaves any unread input for the parent's loop.
                return this;
            }
        }
        // Running out of input is valid for a block sequence, but a JSON array must end with an
        // exit signal, so the reader reports an unexpected end.
        if (getJsonSyntax()) {
            throw reader.newException(reader.newExceptionParameters().setUnexpectedEndOption());
        }

        return this;
    }

    @Override
    public _IYAMLObject replaceSObject(int index, _ISObject value, boolean keepCache, boolean returnThis) {

        // keepCache selects between the findSObject and removeSObject results for value; both
        // SObject add variants follow the same rule.
        return replaceYamlObject(index,
                keepCache ? findSObject(value) : removeSObject(value),
                returnThis
        );
    }

    @Override
    public _IYAMLObject addSObject(int index, _ISObject value, boolean keepCache, boolean returnThis) {

        return addYamlObject(index,
                keepCache ? findSObject(value) : removeSObject(value),
                returnThis
        );
    }

    @Override
    public _IYAMLObject addSObject(_ISObject value, boolean keepCache, boolean returnThis) {

        return addYamlObject(
                keepCache ? findSObject(value) : removeSObject(value),
                returnThis
        );
    }

    @Override
    public boolean equals(Object o) {
        // Equality requires the same class and element-wise equal children; the JSON-syntax flag
        // and root are ignored.
        return this == o || Optional.ofNullable(o)
                .filterEqualsCast(getClazz())
                .filter(other -> _HandlerObject.equals(yamlObjects, ((YAMLArray)other).yamlObjects))
                .isPresent();
    }

    @Override
    public int hashCode() {

        // Hashes only the children, matching what equals compares.
        return _HandlerObject.hash(yamlObjects);
    }

    protected _IYAMLObject addYamlObject(int index, _IYAMLObject value, boolean returnThis) {

        yamlObjects.add(index, value);
        // Insertion happens before select, so the returned child is already attached whichever
        // branch is taken.
        return select(value, returnThis);
    }

    protected _IYAMLObject replaceYamlObject(int index, _IYAMLObject value, boolean returnThis) {

        yamlObjects.replace(index, value);
        return select(value, returnThis);
    }

    protected _IYAMLObject addYamlObject(_IYAMLObject value, boolean returnThis) {

        yamlObjects.add(value);
        return select(value, returnThis);
    }
}
