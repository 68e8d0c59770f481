/*
 * Contract for one node of a serializable tree, with typed getters and setters for its own value
 * and three families of builders: put on the node itself or under a name, and add or replace at an
 * array position. Named and indexed find methods read children back as typed values or as nodes,
 * and removeObject drops a child. The newS methods create nodes of each type. Scalars travel as
 * boxed values, library number types or byte arrays, so the signatures admit null wherever a value
 * is expected.
 */
package nut.java.portable.lib.common.lite.serialize;

import nut.java.portable.lib.common.lite.core._L_I;
import nut.java.portable.lib.common.lite.math._L_IBigDecimal;
import nut.java.portable.lib.common.lite.math._L_IBigInteger;

/**
 * The builder surface of a serializable object (tree node): type, value, children and the creation of new nodes.
 * Type values: 1 empty, 2 boolean, 3 integer, 4 decimal, 5 string, 6 data, 7 array, 8 object, 9 root.
 * The put/add/replace methods with {@code returnThis} return this node or the new child.
 */
public interface _L_ISObject extends _L_I {

    /**
     * One of the type codes listed above, for example 7 for an array node and 8 for an object
     * node.
     */
    int getTypeValue();

    _L_ISObject getChild();

    String getString();

    Boolean getBoolean();

    _L_IBigInteger getInteger();

    _L_IBigDecimal getDecimal();

    byte[] getData();

    /**
     * Each setter returns a node rather than void, so calls can be chained on the result.
     */
    _L_ISObject setBoolean(Boolean value);

    _L_ISObject setInteger(_L_IBigInteger value);

    _L_ISObject setDecimal(_L_IBigDecimal value);

    _L_ISObject setString(String value);

    _L_ISObject setData(byte[] value);

    int size();

    void clear();

    // the node itself (roots)

    _L_ISObject putEmpty();

    /**
     * Unnamed puts take no name or index, so they can only target this node; putArray and
     * putObject then use returnThis to choose what is returned.
     */
    _L_ISObject putBoolean(Boolean value);

    _L_ISObject putInteger(_L_IBigInteger value);

    _L_ISObject putDecimal(_L_IBigDecimal value);

    _L_ISObject putString(String value);

    _L_ISObject putData(byte[] value);

    /**
     * With returnThis false the caller gets the new container, which is the handle needed to fill
     * it; true keeps chaining on this node.
     */
    _L_ISObject putArray(boolean returnThis);

    _L_ISObject putObject(boolean returnThis);

    // objects

    _L_ISObject putEmpty(String name);

    /**
     * Named puts place the child under a name inside an object node, and their value parameters
     * mirror the unnamed puts one for one.
     */
    _L_ISObject putBoolean(String name, Boolean value);

    _L_ISObject putInteger(String name, _L_IBigInteger value);

    _L_ISObject putDecimal(String name, _L_IBigDecimal value);

    _L_ISObject putString(String name, String value);

    _L_ISObject putData(String name, byte[] value);

    _L_ISObject putArray(String name, boolean returnThis);

    _L_ISObject putObject(String name, boolean returnThis);

    /**
     * Named finds return the child's value already typed, or a node in the case of findObject, so
     * callers need no cast.
     */
    Boolean findBoolean(String name);

    _L_IBigInteger findInteger(String name);

    _L_IBigDecimal findDecimal(String name);

    String findString(String name);

    byte[] findData(String name);

    _L_ISObject findObject(String name);

    /**
     * Removal also takes returnThis, so it can return either this node or the child it concerns.
     */
    _L_ISObject removeObject(String name, boolean returnThis);

    // arrays

    _L_ISObject addEmpty();

    /**
     * Array adds come in two shapes, without an index and with an int index giving the position;
     * the replace methods below also take an index, for an entry to overwrite.
     */
    _L_ISObject addBoolean(Boolean value);

    _L_ISObject addInteger(_L_IBigInteger value);

    _L_ISObject addDecimal(_L_IBigDecimal value);

    _L_ISObject addString(String value);

    _L_ISObject addData(byte[] value);

    _L_ISObject addArray(boolean returnThis);

    _L_ISObject addObject(boolean returnThis);

    _L_ISObject addEmpty(int index);

    _L_ISObject addBoolean(int index, Boolean value);

    _L_ISObject addInteger(int index, _L_IBigInteger value);

    _L_ISObject addDecimal(int index, _L_IBigDecimal value);

    _L_ISObject addString(int index, String value);

    _L_ISObject addData(int index, byte[] value);

    _L_ISObject addArray(int index, boolean returnThis);

    _L_ISObject addObject(int index, boolean returnThis);

    _L_ISObject replaceEmpty(int index);

    _L_ISObject replaceBoolean(int index, Boolean value);

    _L_ISObject replaceInteger(int index, _L_IBigInteger value);

    _L_ISObject replaceDecimal(int index, _L_IBigDecimal value);

    _L_ISObject replaceString(int index, String value);

    _L_ISObject replaceData(int index, byte[] value);

    _L_ISObject replaceArray(int index, boolean returnThis);

    _L_ISObject replaceObject(int index, boolean returnThis);

    /**
     * Indexed finds mirror the named ones, with the array position in place of the name.
     */
    Boolean findBoolean(int index);

    _L_IBigInteger findInteger(int index);

    _L_IBigDecimal findDecimal(int index);

    String findString(int index);

    byte[] findData(int index);

    _L_ISObject findObject(int index);

    /**
     * Same returnThis choice as the named removeObject, keyed by position instead of name.
     */
    _L_ISObject removeObject(int index, boolean returnThis);

    // new nodes of the same root, kept in its cache when asked

    <T> T newSEmpty(boolean cache);

    <T> T newSBoolean(boolean cache);

    <T> T newSInteger(boolean cache);

    <T> T newSDecimal(boolean cache);

    <T> T newSString(boolean cache);

    <T> T newSData(boolean cache);

    <T> T newSArray(boolean cache);

    <T> T newSObject(boolean cache);
}
