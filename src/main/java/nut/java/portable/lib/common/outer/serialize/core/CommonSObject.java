/*
 * An abstract base for serialization objects that forwards almost every value operation (getters,
 * setters, named puts, indexed and appending adds, replaces, finds and removes) to the child from
 * getChild(), but only when isRoot() is true; otherwise it throws
 * NutSObjectUnsupportedOperationException, naming the method signature and the simple class name.
 * Results that come back from the child as TObject are turned into TTyped by the subclass's
 * select(value, returnThis). Object creation, caching, findSObject and removeSObject go to the
 * subclass-supplied root() instead, so they also work on non-root objects. Parsing turns a string
 * into a reader and runs through the readFrom overloads, and text output comes from writeTo into a
 * char buffer.
 */
package nut.java.portable.lib.common.outer.serialize.core;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.io.core.CharArrayOutWriter;
import nut.java.portable.lib.common.io.core._IInReader;
import nut.java.portable.lib.common.io.handler._HandlerIO;
import nut.java.portable.lib.common.lite.io.core._L_IInReader;
import nut.java.portable.lib.common.lite.math._L_IBigDecimal;
import nut.java.portable.lib.common.lite.math._L_IBigInteger;
import nut.java.portable.lib.common.math.BigDecimal;
import nut.java.portable.lib.common.math.BigInteger;
import nut.java.portable.lib.common.serialize.core._ISObject;
import nut.java.portable.lib.common.serialize.core._ISObjectRoot;
import nut.java.portable.lib.common.serialize.core._ITypedSObject;
import nut.java.portable.lib.common.serialize.exception.NutSObjectUnsupportedOperationException;
import nut.java.portable.lib.common.text.StandardWriteOption;
import nut.java.portable.lib.common.text._IReadOption;
import nut.java.portable.lib.common.text._IWriteOption;
import nut.java.portable.lib.common.util.collection.core._IList;
import nut.java.portable.lib.common.util.map.core._IMap;

/**
 * シリアライズオブジェクトの共通基底クラス.
 * ルートの場合のみ子オブジェクトへ操作を委譲し、それ以外では未サポート例外を送出する。
 *
 * @param <TObject> Object
 * @param <TTyped> 型付きオブジェクト
 * @param <TRoot> ルート
 */
public abstract class CommonSObject
		<TObject extends _ISObject, TTyped extends _ITypedSObject<TObject>, TRoot extends _ISObjectRoot<TTyped>>
		extends _Object implements _ISObject {

	/**
	 * 子オブジェクトを返す。既定では未サポート例外を送出する。
	 *
	 * @return 子オブジェクト
	 */
	@Override
	public TTyped getChild() {
		// Default for objects that have no child. throwIfNonRoot calls this for roots, so a root
		// subclass that keeps this default fails every delegated call with the signature
		// "getChild()" instead of the caller's own.
		return throwUnsupportedOperation("getChild()");
	}

	@Override
	public Boolean getBoolean() {
		// Scalar reads return the child's value as is, without calling select, because the result
		// is not a serialization object.
		return throwIfNonRoot("getBoolean()").getBoolean();
	}

	@Override
	public BigInteger getInteger() {
		return throwIfNonRoot("getInteger()").getInteger();
	}

	@Override
	public BigDecimal getDecimal() {
		return throwIfNonRoot("getDecimal()").getDecimal();
	}

	@Override
	public byte[] getData() {
		return throwIfNonRoot("getData()").getData();
	}

	@Override
	public TTyped setBoolean(Boolean value) {
		// Setters pass the child's TObject result through the one-argument select, so returnThis
		// is always false here.
		return select(throwIfNonRoot("setBoolean(boolean)").setBoolean(value));
	}

	@Override
	public TTyped setInteger(_L_IBigInteger value) {
		return select(throwIfNonRoot("setInteger(long)").setInteger(value));
	}

	@Override
	public TTyped setDecimal(_L_IBigDecimal value) {
		return select(throwIfNonRoot("setDecimal(double)").setDecimal(value));
	}

	@Override
	public TTyped setString(final String value) {
		return select(throwIfNonRoot("setString(String)").setString(value));
	}

	@Override
	public TTyped setData(byte[] value) {
		return select(throwIfNonRoot("setData(Object)").setData(value));
	}

	@Override
	public abstract TRoot root();

	@Override
	public TTyped putSObject(_ISObject value, boolean returnThis) {
		// The value is first handed to cacheSObject on root(), then the object it returns goes to
		// the three-flag overload with keepCache false. That overload throws on root and non-root
		// objects alike, so this unnamed form never completes.
		return putSObject(cacheSObject(value), false, returnThis);
	}

	@Override
	public TTyped putSObject(String name, _ISObject value, boolean returnThis) {
		// Caches the value through root(), then inserts the returned object under the name with
		// keepCache false, so the four-argument form below sees a non-root check only after
		// caching has run.
		return putSObject(name, cacheSObject(value), false, returnThis);
	}

	@Override
	public TTyped replaceSObject(int index, _ISObject value, boolean returnThis) {
		// The same caching step as the named put. The index is passed on unchanged for the child
		// to interpret.
		return replaceSObject(index, cacheSObject(value), false, returnThis);
	}

	@Override
	public TTyped addSObject(int index, _ISObject value, boolean returnThis) {
		return addSObject(index, cacheSObject(value), false, returnThis);
	}

	@Override
	public TTyped addSObject(_ISObject value, boolean returnThis) {
		return addSObject(cacheSObject(value), false, returnThis);
	}

	@Override
	public TTyped putEmpty(String name) {
		// Named puts forward the name and value unchanged. Duplicate names, null names and null
		// values are handled by the child, not here.
		return select(throwIfNonRoot("putEmpty(String)").putEmpty(name));
	}

	@Override
	public TTyped putBoolean(String name, Boolean value) {
		return select(throwIfNonRoot("putBoolean(String, boolean)")
				.putBoolean(name, value));
	}

	@Override
	public TTyped putInteger(String name, _L_IBigInteger value) {
		return select(throwIfNonRoot("putInteger(String, _L_IBigInteger)")
				.putInteger(name, value));
	}

	@Override
	public TTyped putDecimal(String name, _L_IBigDecimal value) {
		return select(throwIfNonRoot("putDecimal(String, _L_IBigDecimal)")
				.putDecimal(name, value));
	}

	@Override
	public TTyped putString(String name, String value) {
		return select(throwIfNonRoot("putString(String, String)")
				.putString(name, value));
	}

	@Override
	public TTyped putData(String name, byte[] value) {
		return select(throwIfNonRoot("putData(String, Object)")
				.putData(name, value));
	}

	@Override
	public TTyped putArray(String name, boolean returnThis) {
		// The child is asked with returnThis false so that it returns the new container. The
		// caller's returnThis is applied only by this object's select, which decides whether the
		// container or this object is handed back.
		return select(throwIfNonRoot("putArray(String, boolean)")
				.putArray(name, false), returnThis);
	}

	@Override
	public TTyped putObject(String name, boolean returnThis) {
		return select(throwIfNonRoot("putObject(String, boolean)")
				.putObject(name, false), returnThis);
	}

	@Override
	public void clear() {
		// Returns nothing, so select is not involved. A non-root object throws before anything is
		// cleared.
		throwIfNonRoot("clear()").clear();
	}

	@Override
	public TTyped putSObject(_ISObject value, boolean keepCache, boolean returnThis) {
		// The unnamed putSObject form is unsupported for every object, unlike the named form
		// below. The two-flag overload above always ends here.
		return throwUnsupportedOperation("putSObject(_ISObject, boolean, boolean)");
	}

	@Override
	public TTyped putSObject(String name, _ISObject value, boolean keepCache, boolean returnThis) {
		// keepCache reaches the child unchanged, while returnThis is held back and applied
		// afterwards by select, as in the container-creating puts.
		return select(throwIfNonRoot("putSObject(String, _ISObject, boolean, boolean)")
				.putSObject(name, value, keepCache, false), returnThis);
	}

	@Override
	public int size() {
		// Counts the child's entries. A non-root object throws instead of reporting 0.
		return throwIfNonRoot("size()").size();
	}

	@Override
	public <A extends _ISObject> _IMap<String, A> mappingObjects() {
		// The element type A is not checked here; the child's map is returned as it comes back,
		// and the same holds for the list below.
		return throwIfNonRoot("mappingObjects()").mappingObjects();
	}

	@Override
	public <A extends _ISObject> _IList<A> sequenceObjects() {
		return throwIfNonRoot("sequenceObjects()").sequenceObjects();
	}

	@Override
	public Boolean findBoolean(String name) {
		return throwIfNonRoot("findBoolean(String)").findBoolean(name);
	}

	@Override
	public BigInteger findInteger(String name) {
		return throwIfNonRoot("findInteger(String)").findInteger(name);
	}

	@Override
	public BigDecimal findDecimal(String name) {
		return throwIfNonRoot("findDecimal(String)").findDecimal(name);
	}

	@Override
	public String findString(String name) {
		return throwIfNonRoot("findString(String)").findString(name);
	}

	@Override
	public byte[] findData(String name) {
		return throwIfNonRoot("findData(String)").findData(name);
	}

	@Override
	public TTyped findObject(String name) {
		return select(throwIfNonRoot("findObject(String)").findObject(name));
	}

	@Override
	public TTyped removeObject(String name, boolean returnThis) {
		// Removal follows the same split as the container puts: the child always gets false, and
		// the caller's flag goes to select.
		return select(throwIfNonRoot("removeObject(String, boolean)")
				.removeObject(name, false), returnThis);
	}

	@Override
	public Boolean findBoolean(int index) {
		// The index-based finds mirror the name-based ones. Range checks are left to the child.
		return throwIfNonRoot("findBoolean(int)").findBoolean(index);
	}

	@Override
	public BigInteger findInteger(int index) {
		return throwIfNonRoot("findInteger(int)").findInteger(index);
	}

	@Override
	public BigDecimal findDecimal(int index) {
		return throwIfNonRoot("findDecimal(int)").findDecimal(index);
	}

	@Override
	public String findString(int index) {
		return throwIfNonRoot("findString(int)").findString(index);
	}

	@Override
	public byte[] findData(int index) {
		return throwIfNonRoot("findData(int)").findData(index);
	}

	@Override
	public TTyped findObject(int index) {
		return select(throwIfNonRoot("findObject(int)").findObject(index));
	}

	@Override
	public TTyped putEmpty() {
		// Unnamed puts without an index are unsupported whether or not the object is a root.
		// Appending unnamed values goes through the add family instead.
		return throwUnsupportedOperation("putEmpty()");
	}

	@Override
	public TTyped putBoolean(Boolean value) {
		return throwUnsupportedOperation("putBoolean(Boolean)");
	}

	@Override
	public TTyped putInteger(_L_IBigInteger value) {
		return throwUnsupportedOperation("putInteger(_L_IBigInteger)");
	}

	@Override
	public TTyped putDecimal(_L_IBigDecimal value) {
		return throwUnsupportedOperation("putDecimal(_L_IBigDecimal)");
	}

	@Override
	public TTyped putString(String value) {
		return throwUnsupportedOperation("putString(String)");
	}

	@Override
	public TTyped putData(byte[] value) {
		return throwUnsupportedOperation("putData(Object)");
	}

	@Override
	public TTyped putArray(boolean returnThis) {
		return throwUnsupportedOperation("putArray(boolean)");
	}

	@Override
	public TTyped putObject(boolean returnThis) {
		return throwUnsupportedOperation("putObject(boolean)");
	}

	@Override
	public TTyped addEmpty(int index) {
		// Indexed adds insert at the given position in the child. Whether an index equal to size()
		// or beyond is allowed depends on the child.
		return select(throwIfNonRoot("addEmpty(int)").addEmpty(index));
	}

	@Override
	public TTyped addBoolean(int index, Boolean value) {
		return select(throwIfNonRoot("addBoolean(int, boolean)")
				.addBoolean(index, value));
	}

	@Override
	public TTyped addInteger(int index, _L_IBigInteger value) {
		return select(throwIfNonRoot("addInteger(int, long)")
				.addInteger(index, value));
	}

	@Override
	public TTyped addDecimal(int index, _L_IBigDecimal value) {
		return select(throwIfNonRoot("addDecimal(int, double)")
				.addDecimal(index, value));
	}

	@Override
	public TTyped addString(int index, String value) {
		return select(throwIfNonRoot("addString(int, String)")
				.addString(index, value));
	}

	@Override
	public TTyped addData(int index, byte[] value) {
		return select(throwIfNonRoot("addData(int, Object)").addData(index, value));
	}

	@Override
	public TTyped addArray(int index, boolean returnThis) {
		// The new array is created by the child with returnThis false. For example, addArray(2,
		// true) inserts an array at 2 in the child, and select then gets that array together with
		// true.
		return select(throwIfNonRoot("addArray(int, boolean)")
				.addArray(index, false), returnThis);
	}

	@Override
	public TTyped addObject(int index, boolean returnThis) {
		return select(throwIfNonRoot("addObject(int, boolean)")
				.addObject(index, false), returnThis);
	}

	@Override
	public TTyped replaceEmpty(int index) {
		// Replaces overwrite the element at the index in the child and return the select-wrapped
		// result. A non-root object throws before the index is looked at.
		return select(throwIfNonRoot("replaceEmpty(int)").replaceEmpty(index));
	}

	@Override
	public TTyped replaceBoolean(int index, Boolean value) {
		return select(throwIfNonRoot("replaceBoolean(int, Boolean)")
				.replaceBoolean(index, value));
	}

	@Override
	public TTyped replaceInteger(int index, _L_IBigInteger value) {
		return select(throwIfNonRoot("replaceInteger(int, _L_IBigInteger)")
				.replaceInteger(index, value));
	}

	@Override
	public TTyped replaceDecimal(int index, _L_IBigDecimal value) {
		return select(throwIfNonRoot("replaceDecimal(int, _L_IBigDecimal)")
				.replaceDecimal(index, value));
	}

	@Override
	public TTyped replaceString(int index, String value) {
		return select(throwIfNonRoot("replaceString(int, String)")
				.replaceString(index, value));
	}

	@Override
	public TTyped replaceData(int index, byte[] value) {
		return select(throwIfNonRoot("replaceData(int, Object)")
				.replaceData(index, value));
	}

	@Override
	public TTyped replaceArray(int index, boolean returnThis) {
		return select(throwIfNonRoot("replaceArray(int, boolean)")
				.replaceArray(index, false), returnThis);
	}

	@Override
	public TTyped replaceObject(int index, boolean returnThis) {
		return select(throwIfNonRoot("replaceObject(int, boolean)")
				.replaceObject(index, false), returnThis);
	}

	@Override
	public TTyped removeObject(int index, boolean returnThis) {
		return select(throwIfNonRoot("removeObject(int, boolean)")
				.removeObject(index, false), returnThis);
	}

	@Override
	public TTyped addEmpty() {
		// Appending adds call the child's index-free forms, so the position is chosen by the
		// child.
		return select(throwIfNonRoot("addEmpty()").addEmpty());
	}

	@Override
	public TTyped addBoolean(Boolean value) {
		return select(throwIfNonRoot("addBoolean(boolean)").addBoolean(value));
	}

	@Override
	public TTyped addInteger(_L_IBigInteger value) {
		return select(throwIfNonRoot("addInteger(long)").addInteger(value));
	}

	@Override
	public TTyped addDecimal(_L_IBigDecimal value) {
		return select(throwIfNonRoot("addDecimal(double)").addDecimal(value));
	}

	@Override
	public TTyped addString(String value) {
		return select(throwIfNonRoot("addString(String)").addString(value));
	}

	@Override
	public TTyped addData(byte[] value) {
		return select(throwIfNonRoot("addData(Object)").addData(value));
	}

	@Override
	public TTyped addArray(boolean returnThis) {
		return select(throwIfNonRoot("addArray(boolean)").addArray(false),
				returnThis);
	}

	@Override
	public TTyped addObject(boolean returnThis) {
		return select(throwIfNonRoot("addObject(boolean)").addObject(false),
				returnThis);
	}

	@Override
	public TTyped replaceSObject(int index, _ISObject value, boolean keepCache, boolean returnThis) {
		// As with putSObject, keepCache is passed through while returnThis goes only to select.
		// There is no caching step here, unlike the three-argument overload.
		return select(throwIfNonRoot("replaceSObject(int, _ISObject, boolean, boolean)")
				.replaceSObject(index, value, keepCache, false), returnThis);
	}

	@Override
	public TTyped addSObject(int index, _ISObject value, boolean keepCache, boolean returnThis) {
		return select(throwIfNonRoot("addSObject(int, _ISObject, boolean, boolean)")
				.addSObject(index, value, keepCache, false), returnThis);
	}

	@Override
	public TTyped addSObject(_ISObject value, boolean keepCache, boolean returnThis) {
		return select(throwIfNonRoot("addSObject(_ISObject, boolean, boolean)")
				.addSObject(value, keepCache, false), returnThis);
	}

	@Override
	public TTyped parse(String s, _IReadOption... options) {
		// The parse overloads fill in defaults of cache false and defaultTypeValue 0. For example,
		// parse(s) becomes parse(s, 0), then parse(s, false, 0), and finally the four-argument
		// form.
		return parse(s, 0, options);
	}

	@Override
	public TTyped parse(String s, int defaultTypeValue, _IReadOption... options) {
		return parse(s, false, defaultTypeValue, options);
	}

	@Override
	public TTyped parse(String s, boolean cache, _IReadOption... options) {
		return parse(s, cache, 0, options);
	}

	@Override
	public TTyped parse(String s, boolean cache, int defaultTypeValue, _IReadOption... options) {
		// try-with-resources closes the reader whether readFrom returns or throws. Because the
		// four-argument readFrom here always throws, parsing works only in subclasses that
		// override it.
		try (_IInReader in = _HandlerIO.factory().newStringInReader(s)) {
			return readFrom(in, cache, defaultTypeValue, options);
		}
	}

	@Override
	public TTyped readFrom(final _L_IInReader reader, _IReadOption... options) {
		// Same default chain as parse: readFrom(r) becomes readFrom(r, 0), then readFrom(r, false,
		// 0).
		return readFrom(reader, 0, options);
	}

	@Override
	public TTyped readFrom(final _L_IInReader reader, int defaultTypeValue, _IReadOption... options) {
		return readFrom(reader, false, defaultTypeValue, options);
	}

	@Override
	public TTyped readFrom(_L_IInReader reader, boolean cache, _IReadOption... options) {
		return readFrom(reader, cache, 0, options);
	}

	@Override
	public TTyped readFrom(_L_IInReader reader, boolean cache, int defaultTypeValue, _IReadOption... options) {
		// Unsupported on both root and non-root objects. The message text leaves out the options
		// parameter.
		return throwUnsupportedOperation("readFrom(_L_IInReader, boolean, int)");
	}

	@Override
	public TTyped removeSObject(_ISObject value) {
		// These go to root() rather than through throwIfNonRoot, so they work on non-root objects
		// as long as root() does.
		return root().removeSObject(value);
	}

	@Override
	public TTyped findSObject(_ISObject value) {
		return root().findSObject(value);
	}

	@Override
	public TTyped newSEmpty(boolean cache) {
		// The cache flag is passed to root() unchanged. Each newS* factory differs only in which
		// kind it asks root() to create.
		return root().newSEmpty(cache);
	}

	@Override
	public TTyped newSBoolean(boolean cache) {
		return root().newSBoolean(cache);
	}

	@Override
	public TTyped newSInteger(boolean cache) {
		return root().newSInteger(cache);
	}

	@Override
	public TTyped newSDecimal(boolean cache) {
		return root().newSDecimal(cache);
	}

	@Override
	public TTyped newSString(boolean cache) {
		return root().newSString(cache);
	}

	@Override
	public TTyped newSData(boolean cache) {
		return root().newSData(cache);
	}

	@Override
	public TTyped newSArray(boolean cache) {
		return root().newSArray(cache);
	}

	@Override
	public TTyped newSObject(boolean cache) {
		return root().newSObject(cache);
	}

	@Override
	public TTyped cacheSObject(_ISObject value) {
		// The caching step used by the two-flag and three-flag putSObject, addSObject and
		// replaceSObject overloads, so their behaviour depends on root()'s cacheSObject.
		return root().cacheSObject(value);
	}

	@Override
	public String toString(_IWriteOption... options) {
		// The writer is requested with 1024 as its size argument. writeTo fills it, the text is
		// read out before the try block closes the writer, and a failure in writeTo still closes
		// it.
		try (CharArrayOutWriter writer = _HandlerIO.factory().newCharArrayOutWriter(1024)) {
			writeTo(writer, options);
			return writer.toString();
		}
	}

	@Override
	public String toString() {
		// Yields the same text as toString(StandardWriteOption.DEFAULT).
		return toString(StandardWriteOption.DEFAULT);
	}

	/**
	 * Subclasses turn a child's TObject result into TTyped. returnThis is the caller's flag from
	 * the overloads that accept one, while the child itself is always called with false.
	 */
	protected abstract TTyped select(TObject value, boolean returnThis);

	protected TTyped select(TObject o) {
		// Fixes returnThis to false. Used by setters, scalar puts, adds and replaces, and
		// findObject.
		return select(o, false);
	}

	protected <T> T throwUnsupportedOperation(final String methodSignature) {
		// Generic in T so it can be used in a return statement of any type. It never returns
		// normally, and the exception carries the signature and simpleName().
		throw _HandlerException.newInstance(NutSObjectUnsupportedOperationException::new
				, new Object[]{methodSignature, simpleName()});
	}

	// ルートであれば子オブジェクトを返し、そうでなければ未サポート例外を送出する
	protected TTyped throwIfNonRoot(final String methodSignature) {
		// isRoot is checked first, because calling getChild on a non-root object would throw with
		// the signature "getChild()" instead of the caller's own.
		if (isRoot())
			return getChild();
		return throwUnsupportedOperation(methodSignature);
	}
}
