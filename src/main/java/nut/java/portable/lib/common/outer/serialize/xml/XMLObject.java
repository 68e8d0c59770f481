/*
 * Holds an XML element node that is either an object, whose children are keyed by QName in a map,
 * or an array, whose children sit in a list; exactly one of the two fields is non-null at any
 * time. Name-based operations guard with throwIfArray and fail on arrays, while every index-based
 * operation first calls toArray, which permanently turns an object into an array. Typed add, put
 * and replace methods build a child through root() factories, set its value and hand it to the
 * protected putXmlObject, addXmlObject or replaceXmlObject helpers. readFrom fills the node from a
 * streaming reader, recursing into nested objects and folding repeated keys into arrays.
 */
package nut.java.portable.lib.common.outer.serialize.xml;

import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.math._L_IBigDecimal;
import nut.java.portable.lib.common.lite.math._L_IBigInteger;
import nut.java.portable.lib.common.math.BigDecimal;
import nut.java.portable.lib.common.math.BigInteger;
import nut.java.portable.lib.common.serialize.core._ISObject;
import nut.java.portable.lib.common.serialize.exception.NutSObjectUnsupportedOperationException;
import nut.java.portable.lib.common.serialize.xml.QName;
import nut.java.portable.lib.common.serialize.xml._IXMLObject;
import nut.java.portable.lib.common.serialize.xml._IXMLRoot;
import nut.java.portable.lib.common.util.collection.core._IList;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.lib.common.util.entry.core._IEntry;
import nut.java.portable.lib.common.util.map.core._IMap;
import nut.java.portable.lib.common.util.map.handler._HandlerMap;
import nut.java.portable.lib.common.util.optional.Optional;

public class  XMLObject extends CommonXMLObject {

  /**
   * Children of an object node; null in array mode, and getTypeValue, size and clear branch on
   * that null. Once toArray sets it to null, nothing in this class creates it again.
   */
  private  _IMap<QName, _IXMLObject> identifiersToXmlObjects;

  /**
   * Children of an array node; null until the node is built as an array or converted by toArray.
   */
  private  _IList<_IXMLObject> xmlObjects;

  @Override
  public int getTypeValue() {
    // Mode code read from the map's nullness: 7 means array and 8 means object. throwIfArray puts
    // this number into its message.
    return  identifiersToXmlObjects == null? 7 : 8;
  }

  @Override
  public String getString() {
    return toString();
  }

  /**
   * The element argument only seeds an array and is skipped when null; for an object it is ignored
   * and an empty map is made.
   */
  public XMLObject(_IXMLRoot root, boolean array, _IXMLObject element) {
    super(root);
    if (array){
      xmlObjects = _HandlerCollection.factory().newArrayList();
      if (element != null) xmlObjects.add(element);
    }
    else identifiersToXmlObjects = _HandlerMap.factory().newLinkedHashMap();
  }

  public XMLObject(_IXMLRoot root, boolean array) {
    this(root , array , null);
  }

  /**
   * Turns an object into an array; existing attributes and children move into a new object
   * that becomes the first element of the array.
   */
  @Override
  public XMLObject toArray() {
    // Only an object is changed; an array is returned as is. If hasElements reports nothing, no
    // child is made and the array starts empty.
    if (isObject()){
      xmlObjects = _HandlerCollection.factory().newArrayList();
      if (hasElements()){
        XMLObject newXmlObject = new XMLObject(root() , false);
        // Attributes are copied to the new child before they are cleared on the next line;
        // reversing the two steps would lose them.
        this.identifiersToXmlAttributes.forEachNut(newXmlObject::putAttribute);
        this.identifiersToXmlAttributes.clear();
        this.xmlObjects.add(newXmlObject);
        // Entries are copied into the new child's map in this map's iteration order before the map
        // is dropped below.
        for (_IEntry<QName , _IXMLObject> entry : identifiersToXmlObjects.entrySet()){
          newXmlObject.identifiersToXmlObjects.put(entry.key() , entry.getValue());
        }
      }
      // Setting the map to null is what switches getTypeValue from 8 to 7 and makes the node an
      // array.
      identifiersToXmlObjects = null;
    }
    return this;
  }

  @Override
  public <T extends _ISObject> _IList<T> sequenceObjects() {
    // Calling this on an object converts it through toArray first, so an object with children
    // comes back as a one-element sequence holding a new object with those children.
    return _HandlerCollection.factory().unmodifiableListOf(_HandlerObject.cast(toArray().xmlObjects));
  }

  @Override
  public void clear() {
    // Empties whichever collection is active without changing the mode.
    if (identifiersToXmlObjects != null) identifiersToXmlObjects.clear();
    else xmlObjects.clear();
  }

  @Override
  public int size() {
    return identifiersToXmlObjects == null ? xmlObjects.size() : identifiersToXmlObjects.size();
  }

  @Override
  public boolean isLeaf() {
    return false;
  }

  @Override
  public Boolean findBoolean(int index) {
    // The index finders all go through findObject(int), so each of them converts an object node
    // into an array as a side effect.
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
  public _IXMLObject findObject(int index) {
    // Reading by index calls toArray, so even a lookup leaves an object node in array mode.
    return toArray().xmlObjects.find(index);
  }

  @Override
  public _IXMLObject addEmpty(int index) {
    return addXmlObject(index , root().newSEmpty(false) , true);
  }

  @Override
  public _IXMLObject addBoolean(int index, Boolean value) {
    // Typed index inserts share one pattern: build a child from the root with false, store the
    // value, insert it at the index after toArray, and return this rather than the child.
    _IXMLObject newXmlObject = root().newSBoolean(false);
    newXmlObject.setBoolean(value);
    toArray().xmlObjects.add(index , newXmlObject);
    return this;
  }

  @Override
  public _IXMLObject addInteger(int index, _L_IBigInteger value) {
    _IXMLObject newXmlObject = root().newSInteger(false);
    newXmlObject.setInteger(value);
    toArray().xmlObjects.add(index , newXmlObject);
    return this;
  }

  @Override
  public _IXMLObject addDecimal(int index, _L_IBigDecimal value) {
    _IXMLObject newXmlObject = root().newSDecimal(false);
    newXmlObject.setDecimal(value);
    toArray().xmlObjects.add(index , newXmlObject);
    return this;
  }

  @Override
  public  _IXMLObject addString(int index, String value) {
    _IXMLObject newXmlObject = root().newSString(false);
    newXmlObject.setString(value);
    toArray().xmlObjects.add(index , newXmlObject);
    return this;
  }

  @Override
  public  _IXMLObject addData(int index, byte[] value) {
    _IXMLObject newXmlObject = root().newSData(false);
    newXmlObject.setData(value);
    toArray().xmlObjects.add(index , newXmlObject);
    return this;
  }

  @Override
  public  _IXMLObject addArray(int index, boolean returnThis) {
    return addXmlObject(index , root().newSArray(false), returnThis);
  }

  @Override
  public  _IXMLObject addObject(int index, boolean returnThis) {
    return addXmlObject(index , root().newSObject(false), returnThis);
  }

  @Override
  public _IXMLObject addEmpty() {
    return addXmlObject(root().newSEmpty(false) , true);
  }

  @Override
  public _IXMLObject addBoolean(Boolean value) {
    // Same pattern as the index forms, but the child is appended at the end of the list.
    _IXMLObject newXmlObject = root().newSBoolean(false);
    newXmlObject.setBoolean(value);
    toArray().xmlObjects.add(newXmlObject);
    return this;
  }

  @Override
  public _IXMLObject addInteger(_L_IBigInteger value) {
    _IXMLObject newXmlObject = root().newSInteger(false);
    newXmlObject.setInteger(value);
    toArray().xmlObjects.add(newXmlObject);
    return this;
  }

  @Override
  public _IXMLObject addDecimal(_L_IBigDecimal value) {
    _IXMLObject newXmlObject = root().newSDecimal(false);
    newXmlObject.setDecimal(value);
    toArray().xmlObjects.add(newXmlObject);
    return this;
  }

  @Override
  public  _IXMLObject addString(String value) {
    _IXMLObject newXmlObject = root().newSString(false);
    newXmlObject.setString(value);
    toArray().xmlObjects.add(newXmlObject);
    return this;
  }

  @Override
  public  _IXMLObject addData(byte[] value) {
    _IXMLObject newXmlObject = root().newSData(false);
    newXmlObject.setData(value);
    toArray().xmlObjects.add(newXmlObject);
    return this;
  }

  @Override
  public  _IXMLObject addArray(boolean returnThis) {
    return addXmlObject(root().newSArray(false), returnThis);
  }

  @Override
  public  _IXMLObject addObject(boolean returnThis) {
    return addXmlObject(root().newSObject(false), returnThis);
  }

  @Override
  public  _IXMLObject replaceSObject(int index, _ISObject value, boolean keepCache, boolean returnThis) {
    // keepCache picks whether the child comes from findSObject or removeSObject; the result then
    // replaces the element at index, converting an object to an array first.
    return replaceXmlObject(index, keepCache ? findSObject(value) : removeSObject(value), returnThis);

  }

  @Override
  public  _IXMLObject addSObject(int index, _ISObject value, boolean keepCache, boolean returnThis) {
    // Same keepCache choice as replaceSObject, followed by insertion at index; the form below
    // without an index appends instead.
    return addXmlObject(index, keepCache ? findSObject(value) : removeSObject(value), returnThis);
  }

  @Override
  public  _IXMLObject addSObject(_ISObject value, boolean keepCache, boolean returnThis) {
    return addXmlObject(keepCache ? findSObject(value) : removeSObject(value), returnThis);
  }

  @Override
  public  _IXMLObject removeObject(int index, boolean returnThis) {
    // The removed element, not the index, is what select receives.
    return select(toArray().xmlObjects.remove(index), returnThis);
  }

  @Override
  public  _IXMLObject putSObject(QName name, _ISObject value, boolean keepCache, boolean returnThis) {
    // throwIfArray is evaluated as the call target before the arguments, so on an array it throws
    // before findSObject or removeSObject runs.
    return throwIfArray("putSObject(QName, _ISObject, boolean, boolean)").putXmlObject(name, keepCache ? findSObject(value) : removeSObject(value), returnThis);
  }

  @Override
  public  _IXMLObject putEmpty(QName name) {
    // There is no explicit guard here: the array check happens inside putXmlObject, after the
    // empty child has already been built.
    return putXmlObject(name , root().newSEmpty(false), true);
  }

  @Override
  public  _IXMLObject putBoolean(QName name, Boolean value) {
    // Typed puts check the mode before creating the child and always return this.
    _IXMLObject newXmlObject = throwIfArray("putBoolean(QName, boolean)").root().newSBoolean(false);
    newXmlObject.setBoolean(value);
    return putXmlObject(name, newXmlObject, true);
  }

  @Override
  public  _IXMLObject putInteger(QName name, _L_IBigInteger value) {
    _IXMLObject newXmlObject = throwIfArray("putInteger(QName, long)").root().newSInteger(false);
    newXmlObject.setInteger(value);
    return putXmlObject(name, newXmlObject, true);
  }

  @Override
  public  _IXMLObject putDecimal(QName name, _L_IBigDecimal value) {
    _IXMLObject newXmlObject = throwIfArray("putDecimal(QName, double)").root().newSDecimal(false);
    newXmlObject.setDecimal(value);
    return putXmlObject(name, newXmlObject, true);
  }

  @Override
  public  _IXMLObject putString(QName name, String value) {
    _IXMLObject newXmlObject = throwIfArray("putString(QName, String)").root().newSString(false);
    newXmlObject.setString(value);
    return putXmlObject(name, newXmlObject, true);
  }

  @Override
  public  _IXMLObject putData(QName name, byte[] value) {
    _IXMLObject newXmlObject = throwIfArray("putData(QName, Object)").root().newSData(false);
    newXmlObject.setData(value);
    return putXmlObject(name, newXmlObject, true);
  }

  @Override
  public  _IXMLObject putArray(QName name, boolean returnThis) {
    return putXmlObject(name, root().newSArray(false), returnThis);
  }

  @Override
  public  _IXMLObject putObject(QName name, boolean returnThis) {
    return putXmlObject(name, root().newSObject(false), returnThis);
  }

  @Override
  public  _IXMLObject findObject(QName name) {
    // Throws on arrays; otherwise returns whatever the map's find yields for the key.
    return throwIfArray("findObject(QName)").identifiersToXmlObjects.find(name);
  }

  @Override
  public Boolean findBoolean(QName name) {
    return findObject(name).getBoolean();
  }

  @Override
  public  BigInteger findInteger(QName name) {
    return findObject(name).getInteger();
  }

  @Override
  public  BigDecimal findDecimal(QName name) {
    return findObject(name).getDecimal();
  }

  @Override
  public String findString(QName name) {
    return findObject(name).getString();
  }

  @Override
  public byte[] findData(QName name) {
    return findObject(name).getData();
  }

  @Override
  public boolean containsKey(QName name) {
    // Because findObject(QName) guards with throwIfArray, asking an array whether it contains a
    // key throws instead of returning false.
    return findObject(name) != null;
  }

  @Override
  public _IXMLObject removeObject(QName name, boolean returnThis) {
    return select(throwIfArray("removeObject(QName, boolean)").identifiersToXmlObjects.remove(name), returnThis);
  }

  @Override
  public _IXMLObject putEmpty(String name) {
    // String names become a QName with a null prefix, then go to the QName overload so its mode
    // checks apply unchanged.
    return putEmpty(QName.of(null , name));
  }

  @Override
  public _IXMLObject putBoolean(String name, Boolean value) {
    return putBoolean(QName.of(null , name), value);
  }

  @Override
  public _IXMLObject putInteger(String name, _L_IBigInteger value) {
    return putInteger(QName.of(null , name) , value);
  }

  @Override
  public _IXMLObject putDecimal(String name, _L_IBigDecimal value) {
    return putDecimal(QName.of(null , name), value);
  }

  @Override
  public _IXMLObject putString(String name, String value) {
    return putString(QName.of(null , name), value);
  }

  @Override
  public _IXMLObject putData(String name, byte[] value) {
    return putData(QName.of(null , name), value);
  }

  @Override
  public _IXMLObject putArray(String name, boolean returnThis) {
    return putArray(QName.of(null , name), returnThis);
  }

  @Override
  public _IXMLObject putObject(String name, boolean returnThis) {
    return putObject(QName.of(null , name), returnThis);
  }

  @Override
  public _IXMLObject putSObject(String name, _ISObject value, boolean keepCache, boolean returnThis) {
    return putSObject(QName.of(null , name) , value , keepCache , returnThis);
  }

  @Override
  public Boolean findBoolean(String name) {
    return findBoolean(QName.of(null , name));
  }

  @Override
  public BigInteger findInteger(String name) {
    return findInteger(QName.of(null , name));
  }

  @Override
  public BigDecimal findDecimal(String name) {
    return findDecimal(QName.of(null , name));
  }

  @Override
  public String findString(String name) {
    return findString(QName.of(null , name));
  }

  @Override
  public byte[] findData(String name) {
    return findData(QName.of(null , name));
  }

  @Override
  public _IXMLObject findObject(String name) {
    return findObject(QName.of(null , name));
  }

  @Override
  public _IXMLObject removeObject(String name, boolean returnThis) {
    return removeObject(QName.of(null , name) , returnThis);
  }

  @Override
  public _IXMLObject replaceEmpty(int index) {
    // Index replaces also go through toArray and return this; the array and object forms below
    // return through replaceXmlObject and select.
    toArray().xmlObjects.replace(index , root().newSEmpty(false));
    return this;
  }

  @Override
  public _IXMLObject replaceBoolean(int index, Boolean value) {
    _IXMLObject newXmlObject = root().newSBoolean(false);
    newXmlObject.setBoolean(value);
    toArray().xmlObjects.replace(index , newXmlObject);
    return this;
  }

  @Override
  public _IXMLObject replaceInteger(int index, _L_IBigInteger value) {
    _IXMLObject newXmlObject = root().newSInteger(false);
    newXmlObject.setInteger(value);
    toArray().xmlObjects.replace(index , newXmlObject);
    return this;
  }

  @Override
  public _IXMLObject replaceDecimal(int index, _L_IBigDecimal value) {
    _IXMLObject newXmlObject = root().newSDecimal(false);
    newXmlObject.setDecimal(value);
    toArray().xmlObjects.replace(index , newXmlObject);
    return this;
  }

  @Override
  public _IXMLObject replaceString(int index, String value) {
    _IXMLObject newXmlObject = root().newSString(false);
    newXmlObject.setString(value);
    toArray().xmlObjects.replace(index , newXmlObject);
    return this;
  }

  @Override
  public _IXMLObject replaceData(int index, byte[] value) {
    _IXMLObject newXmlObject = root().newSData(false);
    newXmlObject.setData(value);
    toArray().xmlObjects.replace(index , newXmlObject);
    return this;
  }

  @Override
  public _IXMLObject replaceArray(int index, boolean returnThis) {
    return replaceXmlObject(index , root().newSArray(false) , returnThis);
  }

  @Override
  public _IXMLObject replaceObject(int index, boolean returnThis) {
    return replaceXmlObject(index , root().newSObject(false) , returnThis);
  }

  @Override
  public _IXMLObject applyPrefix(String prefix) {
    // Array elements have no keys of their own, so only the recursion into each element is needed.
    if (isArray()){
      for (_IXMLObject xmlObject : xmlObjects){
        xmlObject.applyPrefix(prefix);
      }
    }
    else{
      // Entries are snapshotted into a list because the map is cleared and refilled in the loop
      // that follows.
      _IList<_IEntry<QName , _IXMLObject>> oldMappingObjects = _HandlerCollection.factory().arrayListFrom(identifiersToXmlObjects.entrySet());
      identifiersToXmlObjects.clear();
      for (_IEntry<QName , _IXMLObject> entry : oldMappingObjects){
        // Each key is rebuilt from the new prefix and its old local name, so any previous prefix
        // is dropped; a key with local name item is stored again as QName.of(prefix, item).
        identifiersToXmlObjects.put(QName.of(prefix , entry.key().localName()) , entry.getValue());
        // The child is prefixed after it is reinserted, so the prefix spreads down the whole
        // subtree.
        entry.getValue().applyPrefix(prefix);
      }
    }
    return this;
  }

  @Override
  public QName singleIdentifier() {
    // Checks run in order: no elements gives null, and the size check comes before the array
    // check, so a two-element array reports too.many.children while a one-element array reports
    // array.identifier.
    if (hasNoElements()) return null;
    if (size() > 1) throw _HandlerException.newOptionInstance(NutSObjectUnsupportedOperationException::new , "too.many.children");
    if (isArray()) throw _HandlerException.newOptionInstance(NutSObjectUnsupportedOperationException::new , "array.identifier");
    return identifiersToXmlObjects.keySet().any();
  }

  @Override
  public  _IXMLObject singleChild() {
    // Works in both modes; with exactly one child it returns that value or element.
    if (hasNoElements()) return null;
    if (size() > 1) throw _HandlerException.newOptionInstance(NutSObjectUnsupportedOperationException::new , "too.many.children");
    if (isObject()) return identifiersToXmlObjects.values().any();
    return xmlObjects.any();
  }

  @Override
  public QName findNextIdentifier(QName name) {
    // The counter rises when name matches the key from the previous pass, so the final key is
    // never compared: for three keys where only the first two share name's qualified name, the
    // checks see null, the first and the second key, giving index 2 for QName.from.
    int index = 0;
    QName last = null;
    for (QName current : throwIfArray("findNextIdentifier(QName)").identifiersToXmlObjects.keySet()){
      // requireNonNull sits inside the loop, so a null name is rejected only when the map has at
      // least one key.
      if (_HandlerObject.requireNonNull(name).hasSameQualifiedName(last)) index++;
      last = current;
    }
    return QName.from(name , index);
  }

  @Override
  public <T extends _ISObject> _IMap<String, T> mappingObjects() {
    // The qualified-name view below throws on arrays, so this does too; its entries are wrapped in
    // an XMLStringMap keyed by String.
    return _HandlerObject.cast(new XMLStringMap<>(qualifiedNameMappingObjects()));
  }

  @Override
  public _IMap<QName, _IXMLObject> qualifiedNameMappingObjects() {
    // Returns an unmodifiable view; changes must go through the put and remove methods.
    return _HandlerMap.factory().unmodifiableMapOf(throwIfArray("qualifiedNameMappingObjects()").identifiersToXmlObjects);
  }

  @Override
  public _IXMLObject readFrom(_IXMLObject._IReader reader , _IXMLObject._IReader.Parameters parameters) {
    // elementKey and targetParent carry over between parse steps, so a later EXIT_OBJECT check
    // uses the key of the last element opened.
    QName elementKey = null;
    XMLObject targetParent = null;
    // Arrays created during this call, by key, so further repeats of the same key are appended to
    // the same array.
    _IMap<QName , XMLObject> arraysByKey = _HandlerMap.factory().newHashMap();
    // Depth at entry; once the reader's depth drops below it, this nested call returns to its
    // caller.
    int level = reader.level();
    while (reader.hasNext()){
      // parse returns a bit set of signals that the checks below test; several can be set at once.
      int flags = reader.parse(this , parameters);
      if (reader.containsAnySignal(flags , _IXMLObject.Signal.ARRAY_ELEMENT_CREATED , _IXMLObject.Signal.OBJECT_CREATED)){
        // The popped key is passed through findNextIdentifier, so the map lookups below use the
        // indexed form it returns.
        elementKey = findNextIdentifier(reader.popElementKey(true));
        // a repeated key turns the existing entry into an array of elements
        if (this.identifiersToXmlObjects.containsKey(elementKey) && targetParent != this.identifiersToXmlObjects.find(elementKey)){
          // The ARRAY_ELEMENT_CREATED bit is forced on so the array branch below runs even when
          // the reader did not signal an array.
          flags |= _IXMLObject.Signal.ARRAY_ELEMENT_CREATED;
          targetParent = this;
        }
        if (reader.containsSignal(flags, _IXMLObject.Signal.ARRAY_ELEMENT_CREATED)){
          // An array made earlier in this call for the key is reused unless the reader signals a
          // fresh array.
          if (!reader.containsSignal(flags, _IXMLObject.Signal.ARRAY_CREATED) && arraysByKey.containsKey(elementKey)) targetParent = arraysByKey.find(elementKey);
          else {
            // The new array takes the current entry under the key as its first element, when there
            // is one, and replaces that entry in the map.
            targetParent = new XMLObject(root(), true, this.identifiersToXmlObjects.find(elementKey));
            putXmlObject(elementKey, targetParent , true);
            arraysByKey.put(elementKey, targetParent);
          }
        }
      }
      if (reader.containsSignal(flags, _IXMLObject.Signal.OBJECT_CREATED)){
        // The target is taken from the reader only when an object was signalled.
        _IXMLObject target = reader.pollTarget();
        // Array elements go to the chosen array; any other object goes straight into this node.
        targetParent = reader.containsSignal(flags , _IXMLObject.Signal.ARRAY_ELEMENT_CREATED) ? targetParent : this;
        reader.addLevel();
        if (!reader.containsSignal(flags, _IXMLObject.Signal.EXIT_OBJECT)){
          // Recursion fills the child; the closing tag is then checked against the key that opened
          // it.
          target.readFrom(reader , parameters);
          reader.throwIfIllegalClosingTag(elementKey);
        }
        // When the reader sets this numeric signal, the child is replaced by its single child,
        // which is null when it has none and throws when it has more than one.
        if (reader.containsSignal(flags, 16777216)) target = target.singleChild();
        // A null target, such as an empty unwrapped child, is not added; otherwise it is stored by
        // key in an object parent or appended to an array parent.
        if (target != null){
          if (targetParent.isObject()) targetParent.putXmlObject(elementKey, target , true);
          else targetParent.addXmlObject(target , true);
        }
      }
      if (reader.containsSignal(flags , _IXMLObject.Signal.EXIT_OBJECT)){
        // Leaving an element below the starting depth ends this call; otherwise the closing tag
        // must match the last opened key.
        if (reader.subLevel() < level) return this;
        reader.throwIfIllegalClosingTag(elementKey);
      }
    }
    // Input has run out, which is accepted only when the reader is in an exit state; otherwise an
    // unexpected-end exception is thrown.
    if (reader.hasExitState()) return this;
    throw reader.newException(reader.newExceptionParameters().setUnexpectedEndOption());
  }

  @Override
  public boolean equals(Object o) {
    // Equal only when the classes match, super.equals holds and both the map and the list compare
    // equal through _HandlerObject.equals.
    return this == o || Optional.ofNullable(o)
        .filterEqualsCast(getClazz())
        .filter(other ->
            super.equals(other)
            && _HandlerObject.equals(identifiersToXmlObjects, ((XMLObject) other).identifiersToXmlObjects)
            && _HandlerObject.equals(xmlObjects, ((XMLObject) other).xmlObjects)
        ).isPresent();
  }

  @Override
  public int hashCode() {
    // Hashes only the two child collections and leaves out the superclass state that equals also
    // compares.
    return _HandlerObject.hash(identifiersToXmlObjects,  xmlObjects);
  }

  protected _IXMLObject putXmlObject(QName name, _IXMLObject value , boolean returnThis) {
    throwIfArray("putXmlObject(String, _IXMLObject, boolean)");
    // A null name throws with the serialize.key message key; the mode check above runs first, so
    // arrays fail before the name is checked.
    identifiersToXmlObjects.put(_HandlerObject.requireNonNull(name , "serialize.key"), value);
    return select(value , returnThis);
  }

  protected _IXMLObject addXmlObject(_IXMLObject value, boolean returnThis) {
    // Appending converts an object into an array first; select then receives the added child.
    toArray().xmlObjects.add(value);
    return select(value , returnThis);
  }

  protected _IXMLObject addXmlObject(int index , _IXMLObject value , boolean returnThis) {
    toArray().xmlObjects.add(index , value);
    return select(value , returnThis);
  }

  protected _IXMLObject replaceXmlObject(int index , _IXMLObject value , boolean returnThis) {
    // Replacing also converts an object into an array first.
    toArray().xmlObjects.replace(index, value);
    return select(value , returnThis);
  }

  protected XMLObject throwIfArray(String methodSignature) {
    // The message carries the caller's signature label and the simple name with the mode code, for
    // example of type 7 for an array. Returning this lets callers chain the guard with the work.
    if (isArray())throw _HandlerException.newInstance(NutSObjectUnsupportedOperationException::new, methodSignature , simpleName() + " of type " + getTypeValue());
    return this;
  }
}
