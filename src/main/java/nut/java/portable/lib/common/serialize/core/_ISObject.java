/*
 * Sets the contract that every node of a serializable tree keeps. Static helpers map integer type
 * values to kinds and map a null reference to 0. Default methods derive each type test from
 * getTypeValue. The overriding declarations narrow the inherited builder methods so they return
 * _ISObject, BigInteger or BigDecimal, which keeps chained calls on this interface. The
 * putSObject, addSObject and replaceSObject families place foreign nodes, with the cache methods
 * beside them. Parsing and reading fill a node from text or a reader, and writing turns it back
 * into text.
 */
package nut.java.portable.lib.common.serialize.core;

import nut.java.portable.lib.common.core._Enum;
import nut.java.portable.lib.common.core._I;
import nut.java.portable.lib.common.lite.io.core._L_IInReader;
import nut.java.portable.lib.common.lite.io.core._L_IOutWriter;
import nut.java.portable.lib.common.lite.math._L_IBigDecimal;
import nut.java.portable.lib.common.lite.math._L_IBigInteger;
import nut.java.portable.lib.common.lite.serialize._L_ISObject;
import nut.java.portable.lib.common.math.BigDecimal;
import nut.java.portable.lib.common.math.BigInteger;
import nut.java.portable.lib.common.text._IReadOption;
import nut.java.portable.lib.common.text._IWriteOption;
import nut.java.portable.lib.common.util.base.Base64;
import nut.java.portable.lib.common.util.collection.core._IList;
import nut.java.portable.lib.common.util.map.core._IMap;

/**
 * A node of a serializable tree (JSON, XML, YAML, TOML, NGINX, CSV): the builder surface of {@link _L_ISObject}
 * with {@link _ISObject} results, the type tests, the children, the root cache, parsing and writing.
 * Type value 0 stands for no node at all.
 */
public interface _ISObject extends _I, _L_ISObject {

    /**
     * Options are instances of this class. The protected constructor lets only this package and
     * subclasses make more of them beyond STRING_LITERAL.
     */
    class StandardReadOption extends _Enum implements _IReadOption {

        /**
         * Strings are taken as they are, never as documents of another format.
         */
        public static final StandardReadOption STRING_LITERAL = new StandardReadOption();

        protected StandardReadOption() {
        }
    }

    /**
     * The type values the helpers name are 0 for no node, 1 for a null value, 5 for a string, 7
     * for an array, 8 for an object and 9 for a root; other values get no name here.
     */
    static boolean isNullType(int typeValue) {
        return typeValue == 0;
    }

    static boolean isStringType(int typeValue) {
        return typeValue == 5;
    }

    static boolean isArrayType(int typeValue) {
        return typeValue == 7;
    }

    static boolean isObjectType(int typeValue) {
        return typeValue == 8;
    }

    /**
     * True for the values without children, and for no node (0).
     */
    static boolean isSimpleObjectType(int typeValue) {
        // The range 0 to 6 is inclusive, so no node, a null value and a string all count as
        // simple. Array 7, object 8, root 9 and any negative value do not.
        return typeValue >= 0 && typeValue <= 6;
    }

    static boolean isComplexObjectType(int typeValue) {
        // Only 7 and 8 are complex, so a root (9) is neither simple nor complex.
        return isArrayType(typeValue) || isObjectType(typeValue);
    }

    static int typeValueFrom(_ISObject o) {
        // A null reference reads as type 0. So isNullType(typeValueFrom(null)) is true, while
        // isNull on an actual node tests for 1.
        return o == null ? 0 : o.getTypeValue();
    }

    static boolean isArrayFrom(_ISObject o) {
        // Null-safe: a missing node is neither an array nor an object.
        return o != null && o.isArray();
    }

    static boolean isObjectFrom(_ISObject o) {
        return o != null && o.isObject();
    }

    static byte[] toData(String s) {
        // Binary values travel as Base64 text, and toData(fromData(bytes)) gives back the same
        // bytes.
        return Base64.decoder().decode(s);
    }

    static String fromData(byte[] data) {
        return Base64.encoder().encodeToString(data);
    }

    // type tests

    default boolean isNull() {
        // Tests for an explicit null value (1), not for no node (0). A node whose type value is 0
        // therefore reports nonNull as true.
        return getTypeValue() == 1;
    }

    default boolean nonNull() {
        return !isNull();
    }

    default boolean isString() {
        return isStringType(getTypeValue());
    }

    default boolean isArray() {
        return isArrayType(getTypeValue());
    }

    default boolean isObject() {
        return isObjectType(getTypeValue());
    }

    default boolean isRoot() {
        return getTypeValue() == 9;
    }

    default boolean isSimpleObject() {
        return isSimpleObjectType(getTypeValue());
    }

    default boolean isComplexObject() {
        return isComplexObjectType(getTypeValue());
    }

    /**
     * hasNoElements reads size only when isLeaf returns false. With this default every node counts
     * as having no elements unless an implementation returns false here.
     */
    default boolean isLeaf() {
        return true;
    }

    default boolean hasNoElements() {
        return isLeaf() || size() == 0;
    }

    default boolean hasElements() {
        return !hasNoElements();
    }

    /**
     * Each format flag returns false unless an implementation overrides it.
     */
    default boolean isJson() {
        return false;
    }

    default boolean isXml() {
        return false;
    }

    default boolean isYaml() {
        return false;
    }

    default boolean isToml() {
        return false;
    }

    default boolean isNginx() {
        return false;
    }

    default boolean isCsv() {
        return false;
    }

    // values

    @Override
    _ISObject getChild();

    _ISObject root();

    /**
     * Reads are narrowed to this library's BigInteger and BigDecimal, while the setters accept the
     * lite _L_IBigInteger and _L_IBigDecimal. So any lite value can be stored, but reads come back
     * as the full types.
     */
    @Override
    BigInteger getInteger();

    @Override
    BigDecimal getDecimal();

    @Override
    _ISObject setBoolean(Boolean value);

    @Override
    _ISObject setInteger(_L_IBigInteger value);

    @Override
    _ISObject setDecimal(_L_IBigDecimal value);

    @Override
    _ISObject setString(String value);

    @Override
    _ISObject setData(byte[] value);

    @Override
    _ISObject putEmpty();

    @Override
    _ISObject putBoolean(Boolean value);

    @Override
    _ISObject putInteger(_L_IBigInteger value);

    @Override
    _ISObject putDecimal(_L_IBigDecimal value);

    @Override
    _ISObject putString(String value);

    @Override
    _ISObject putData(byte[] value);

    @Override
    _ISObject putArray(boolean returnThis);

    @Override
    _ISObject putObject(boolean returnThis);

    // objects

    @Override
    _ISObject putEmpty(String name);

    @Override
    _ISObject putBoolean(String name, Boolean value);

    @Override
    _ISObject putInteger(String name, _L_IBigInteger value);

    @Override
    _ISObject putDecimal(String name, _L_IBigDecimal value);

    @Override
    _ISObject putString(String name, String value);

    @Override
    _ISObject putData(String name, byte[] value);

    @Override
    _ISObject putArray(String name, boolean returnThis);

    @Override
    _ISObject putObject(String name, boolean returnThis);

    @Override
    BigInteger findInteger(String name);

    @Override
    BigDecimal findDecimal(String name);

    @Override
    _ISObject findObject(String name);

    @Override
    _ISObject removeObject(String name, boolean returnThis);

    <T extends _ISObject> _IMap<String, T> mappingObjects();

    // arrays

    @Override
    _ISObject addEmpty();

    @Override
    _ISObject addBoolean(Boolean value);

    @Override
    _ISObject addInteger(_L_IBigInteger value);

    @Override
    _ISObject addDecimal(_L_IBigDecimal value);

    @Override
    _ISObject addString(String value);

    @Override
    _ISObject addData(byte[] value);

    @Override
    _ISObject addArray(boolean returnThis);

    @Override
    _ISObject addObject(boolean returnThis);

    @Override
    _ISObject addEmpty(int index);

    @Override
    _ISObject addBoolean(int index, Boolean value);

    @Override
    _ISObject addInteger(int index, _L_IBigInteger value);

    @Override
    _ISObject addDecimal(int index, _L_IBigDecimal value);

    @Override
    _ISObject addString(int index, String value);

    @Override
    _ISObject addData(int index, byte[] value);

    @Override
    _ISObject addArray(int index, boolean returnThis);

    @Override
    _ISObject addObject(int index, boolean returnThis);

    @Override
    _ISObject replaceEmpty(int index);

    @Override
    _ISObject replaceBoolean(int index, Boolean value);

    @Override
    _ISObject replaceInteger(int index, _L_IBigInteger value);

    @Override
    _ISObject replaceDecimal(int index, _L_IBigDecimal value);

    @Override
    _ISObject replaceString(int index, String value);

    @Override
    _ISObject replaceData(int index, byte[] value);

    @Override
    _ISObject replaceArray(int index, boolean returnThis);

    @Override
    _ISObject replaceObject(int index, boolean returnThis);

    @Override
    BigInteger findInteger(int index);

    @Override
    BigDecimal findDecimal(int index);

    @Override
    _ISObject findObject(int index);

    @Override
    _ISObject removeObject(int index, boolean returnThis);

    <T extends _ISObject> _IList<T> sequenceObjects();

    // nodes of any format, taken over by this root (a copy is cached first unless keepCache)

    _ISObject putSObject(_ISObject value, boolean returnThis);

    _ISObject putSObject(_ISObject value, boolean keepCache, boolean returnThis);

    _ISObject putSObject(String name, _ISObject value, boolean returnThis);

    _ISObject putSObject(String name, _ISObject value, boolean keepCache, boolean returnThis);

    _ISObject addSObject(_ISObject value, boolean returnThis);

    _ISObject addSObject(_ISObject value, boolean keepCache, boolean returnThis);

    _ISObject addSObject(int index, _ISObject value, boolean returnThis);

    _ISObject addSObject(int index, _ISObject value, boolean keepCache, boolean returnThis);

    _ISObject replaceSObject(int index, _ISObject value, boolean returnThis);

    _ISObject replaceSObject(int index, _ISObject value, boolean keepCache, boolean returnThis);

    // the cache of the root

    _ISObject cacheSObject(_ISObject value);

    _ISObject findSObject(_ISObject value);

    _ISObject removeSObject(_ISObject value);









    // reading and writing; defaultTypeValue is the type of the node made for an empty document (0: none)

    _ISObject parse(String s, _IReadOption... options);

    /**
     * SObjectUnaryOperatorBuilder.parse calls this overload with 0 unless the caller gives another
     * default type.
     */
    _ISObject parse(String s, int defaultTypeValue, _IReadOption... options);

    _ISObject parse(String s, boolean cache, _IReadOption... options);

    _ISObject parse(String s, boolean cache, int defaultTypeValue, _IReadOption... options);

    _ISObject readFrom(_L_IInReader reader, _IReadOption... options);

    _ISObject readFrom(_L_IInReader reader, int defaultTypeValue, _IReadOption... options);

    _ISObject readFrom(_L_IInReader reader, boolean cache, _IReadOption... options);

    _ISObject readFrom(_L_IInReader reader, boolean cache, int defaultTypeValue, _IReadOption... options);

    void writeTo(_L_IOutWriter writer, _IWriteOption... options);

    /**
     * This overloads Object.toString with write options. A call with no arguments still resolves
     * to the plain toString(), because Java picks a method without varargs before one with them.
     */
    String toString(_IWriteOption... options);
}
