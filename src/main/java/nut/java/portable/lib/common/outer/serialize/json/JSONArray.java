/*
 * Holds an ordered list of JSON elements for a JSON array node. Each typed add or replace method
 * builds a new element through the root's factory, sets its value and then inserts or replaces it
 * at the end or at an index. The addJsonObject and replaceJsonObject helpers let the caller get
 * back either the array or the new element. readFrom fills the array from a streaming reader,
 * calling itself on each nested value, and equality and hashing depend only on the class and on
 * the list of elements.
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
import nut.java.portable.lib.common.util.collection.core._IList;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.lib.common.util.optional.Optional;

public class JSONArray
    extends CommonJSONObject{

    /**
     * Backing list of the elements; sequenceObjects exposes it only as a read-only view.
     */
    private final _IList<_IJSONObject> jsonObjects;

    @Override
    public int getTypeValue() {return 7;}

    @Override
    public String getString() {return toString();}

    public JSONArray(_IJSONRoot root) {
        super(root);
        this.jsonObjects = _HandlerCollection.factory().newArrayList();
    }

    @Override
    public <T extends _ISObject> _IList<T> sequenceObjects() {
        // The list is cast to the element type requested by the caller without any check, so
        // asking for the wrong subtype of _ISObject fails only when an element is used.
        return _HandlerCollection.factory().unmodifiableListOf((_IList) _HandlerObject.cast(this.jsonObjects));
    }

    @Override
    public void clear(){this.jsonObjects.clear();}

    @Override
    public int size(){return this.jsonObjects.size();}

    @Override
    public boolean isLeaf(){return false;}

    @Override
    public Boolean findBoolean(int index){return this.findObject(index).getBoolean();}

    @Override
    public BigInteger findInteger(int index) {return this.findObject(index).getInteger();}

    @Override
    public BigDecimal findDecimal(int index) {return this.findObject(index).getDecimal();}

    @Override
    public String findString(int index) {return this.findObject(index).getString();}

    @Override
    public byte[] findData(int index) {return this.findObject(index).getData();}

    @Override
    public _IJSONObject findObject(int index) {return this.jsonObjects.find(index);}

    @Override
    public _IJSONObject addEmpty(int index){
        // An empty element has no child to return, so this always asks select for the array.
        return this.addJsonObject(index, root().newSEmpty(false), true);
    }

    @Override
    public _IJSONObject addBoolean(int index, Boolean value){
        // Every typed scalar add and replace returns the array itself, so calls can be chained;
        // only array, object and inserted-node calls take a returnThis flag.
        _IJSONObject jsonObject;
        jsonObject = root().newSBoolean(false);
        jsonObject.setBoolean(value);
        this.jsonObjects.add(index, jsonObject);
        return this;
    }

    @Override
    public _IJSONObject addInteger(int index, _L_IBigInteger value){
        _IJSONObject jsonObject;
        jsonObject = root().newSInteger(false);
        jsonObject.setInteger(value);
        this.jsonObjects.add(index, jsonObject);
        return this;
    }

    @Override
    public _IJSONObject addDecimal(int index, _L_IBigDecimal value){
        _IJSONObject jsonObject;
        jsonObject = root().newSDecimal(false);
        jsonObject.setDecimal(value);
        this.jsonObjects.add(index, jsonObject);
        return this;
    }

    @Override
    public _IJSONObject addString(int index, String value){
        _IJSONObject jsonObject;
        jsonObject = root().newSString(false);
        jsonObject.setString(value);
        this.jsonObjects.add(index, jsonObject);
        return this;
    }

    @Override
    public _IJSONObject addData(int index, byte[] value){
        _IJSONObject jsonObject;
        jsonObject = root().newSData(false);
        jsonObject.setData(value);
        this.jsonObjects.add(index, jsonObject);
        return this;
    }

    @Override
    public _IJSONObject addArray(int index, boolean returnThis){
        // A returnThis of false hands back the new child array so the caller can fill it, which is
        // how readFrom uses addJsonObject.
        return this.addJsonObject(index, root().newSArray(false), returnThis);
    }

    @Override
    public _IJSONObject addObject(int index, boolean returnThis){
        return this.addJsonObject(index, root().newSObject(false), returnThis);
    }

    @Override
    public _IJSONObject replaceEmpty(int index){
        // The replaced element is overwritten at its position, and the size stays the same.
        this.jsonObjects.replace(index, root().newSEmpty(false));
        return this;
    }

    @Override
    public _IJSONObject replaceBoolean(int index, Boolean value) {
        _IJSONObject jsonObject;
        jsonObject = root().newSBoolean(false);
        jsonObject.setBoolean(value);
        this.jsonObjects.replace(index, jsonObject);
        return this;
    }

    @Override
    public _IJSONObject replaceInteger(int index, _L_IBigInteger value) {
        _IJSONObject jsonObject;
        jsonObject = root().newSInteger(false);
        jsonObject.setInteger(value);
        this.jsonObjects.replace(index, jsonObject);
        return this;
    }

    @Override
    public _IJSONObject replaceDecimal(int index, _L_IBigDecimal value) {
        _IJSONObject jsonObject;
        jsonObject = root().newSDecimal(false);
        jsonObject.setDecimal(value);
        this.jsonObjects.replace(index, jsonObject);
        return this;
    }

    @Override
    public _IJSONObject replaceString(int index, String value) {
        _IJSONObject jsonObject;
        jsonObject = root().newSString(false);
        jsonObject.setString(value);
        this.jsonObjects.replace(index, jsonObject);
        return this;
    }

    @Override
    public _IJSONObject replaceData(int index, byte[] value) {
        _IJSONObject jsonObject;
        jsonObject = root().newSData(false);
        jsonObject.setData(value);
        this.jsonObjects.replace(index, jsonObject);
        return this;
    }

    @Override
    public _IJSONObject replaceArray(int index, boolean returnThis){
        return this.replaceJsonObject(index, root().newSArray(false), returnThis);
    }

    @Override
    public _IJSONObject replaceObject(int index, boolean returnThis){
        return this.replaceJsonObject(index, root().newSObject(false), returnThis);
    }

    @Override
    public _IJSONObject addEmpty(){
        // Same as the indexed form, but the new element goes at the end of the list.
        return this.addJsonObject(root().newSEmpty(false), true);
    }

    @Override
    public _IJSONObject addBoolean(Boolean value){
        _IJSONObject jsonObject;
        jsonObject = root().newSBoolean(false);
        jsonObject.setBoolean(value);
        this.jsonObjects.add(jsonObject);
        return this;
    }

    @Override
    public _IJSONObject addInteger(_L_IBigInteger value){
        _IJSONObject jsonObject;
        jsonObject = root().newSInteger(false);
        jsonObject.setInteger(value);
        this.jsonObjects.add(jsonObject);
        return this;
    }

    @Override
    public _IJSONObject addDecimal(_L_IBigDecimal value){
        _IJSONObject jsonObject;
        jsonObject = root().newSDecimal(false);
        jsonObject.setDecimal(value);
        this.jsonObjects.add(jsonObject);
        return this;
    }

    @Override
    public _IJSONObject addString(String value){
        _IJSONObject jsonObject;
        jsonObject = root().newSString(false);
        jsonObject.setString(value);
        this.jsonObjects.add(jsonObject);
        return this;
    }

    @Override
    public _IJSONObject addData(byte[] value){
        _IJSONObject jsonObject;
        jsonObject = root().newSData(false);
        jsonObject.setData(value);
        this.jsonObjects.add(jsonObject);
        return this;
    }

    @Override
    public _IJSONObject addArray(boolean returnThis){
        return this.addJsonObject(root().newSArray(false), returnThis);
    }

    @Override
    public _IJSONObject addObject(boolean returnThis){
        return this.addJsonObject(root().newSObject(false), returnThis);
    }

    @Override
    public _IJSONObject replaceSObject(int index, _ISObject value, boolean keepCache, boolean returnThis){
        // With keepCache the element is taken from findSObject(value); otherwise it comes from
        // removeSObject(value). The result then replaces the element at index.
        return this.replaceJsonObject(index, keepCache ? this.findSObject(value) : this.removeSObject(value), returnThis);
    }

    @Override
    public _IJSONObject addSObject(int index, _ISObject value, boolean keepCache, boolean returnThis){
        // The value is obtained the same way as in replaceSObject and is then inserted at index,
        // moving later elements up by one.
        return this.addJsonObject(index, keepCache ? this.findSObject(value) : this.removeSObject(value), returnThis);
    }

    @Override
    public _IJSONObject addSObject(_ISObject value, boolean keepCache, boolean returnThis){
        return this.addJsonObject(keepCache ? this.findSObject(value) : this.removeSObject(value), returnThis);
    }

    @Override
    public _IJSONObject removeObject(int index, boolean returnThis){
        // select receives the removed element, so a returnThis of false returns the element that
        // was taken out.
        return this.select(this.jsonObjects.remove(index), returnThis);
    }

    /**
     * Reads elements until the reader signals that this array has closed, and throws an
     * unexpected-end exception if the input ends first.
     */
    @Override
    public _IJSONObject readFrom(
        _IJSONObject._IReader reader,
        _IJSONObject._IReader.Parameters parameters){
        int code;
        while (reader.hasNext()) {
            // One parse step may produce a code that carries more than one signal, which is why
            // each signal is checked on its own.
            code = reader.parse(this, parameters);
            // A nested value was opened: read it into a new element
            if(reader.containsSignal(code, _IJSONObject.Signal.OBJECT_CREATED)){
                // The new element is appended at the current size, and the reader's pending target
                // is read into it recursively before this loop continues.
                this.addJsonObject(this.size(), reader.popTarget(), false).readFrom(reader, parameters);
            }
            // The array was closed
            if(reader.containsSignal(code, _IJSONObject.Signal.EXIT_OBJECT)){
                return this;
            }
        }
        throw reader.newException(
                reader.newExceptionParameters().setUnexpectedEndOption()
        );
    }

    @Override
    public boolean equals(Object obj){
        // Arrays are equal when their classes match and their element lists are equal; the root is
        // not compared, so hashCode only needs the list.
        return this == obj || Optional.ofNullable(obj)
            .filterEqualsCast(this.getClazz())
            .filter(other -> _HandlerObject.equals(this.jsonObjects, ((JSONArray) other).jsonObjects))
            .isPresent();
    }

    @Override
    public int hashCode(){
        return _HandlerObject.hash(this.jsonObjects);
    }

    /**
     * These helpers are the shared insertion point for node-valued elements, and select turns
     * returnThis into the return value.
     */
    protected _IJSONObject addJsonObject(_IJSONObject jsonObject, boolean returnThis){
        this.jsonObjects.add(jsonObject);
        return this.select(jsonObject, returnThis);
    }

    protected _IJSONObject addJsonObject(int index, _IJSONObject jsonObject, boolean returnThis){
        this.jsonObjects.add(index, jsonObject);
        return this.select(jsonObject, returnThis);
    }

    /**
     * Overwrites the element at index, and select again chooses between the array and the new
     * element.
     */
    protected _IJSONObject replaceJsonObject(int index, _IJSONObject jsonObject, boolean returnThis){
        this.jsonObjects.replace(index, jsonObject);
        return this.select(jsonObject, returnThis);
    }

}
