/*
 * Static helpers that send every map request to a shared _IMapFactory: varargs builders for hash
 * and linked maps, shared empty maps, and single-entry maps. The asMap and asOrderedMap methods
 * fill a map from a supplier with entries or with another map's contents, then return it inside
 * the factory's unmodifiable wrapper. Both the factory and the empty maps are fetched from
 * instanceFactory by interface type.
 */
package nut.java.portable.lib.common.util.map.handler;

import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.function.core._ISupplier;
import nut.java.portable.lib.common.lite.outer.handler._L_HandlerObject;
import nut.java.portable.lib.common.lite.outer.util.map._L_HandlerMap;
import nut.java.portable.lib.common.lite.util.entry._L_IEntry;
import nut.java.portable.lib.common.util.entry.core._IEntry;
import nut.java.portable.lib.common.util.map.core.HashMap;
import nut.java.portable.lib.common.util.map.core.LinkedHashMap;
import nut.java.portable.lib.common.util.map.core.SingletonMap;
import nut.java.portable.lib.common.util.map.core.SingletonOrderedMap;
import nut.java.portable.lib.common.util.map.core._IMap;
import nut.java.portable.lib.common.util.map.core._IMapFactory;
import nut.java.portable.lib.common.util.map.core._IOrderedMap;
import nut.java.portable.reflect.common.API;

@API
public class _HandlerMap extends _L_HandlerMap {

	/**
	 * Protected: callers use the static methods, while subclasses can still extend this handler.
	 */
	protected _HandlerMap() {
	}

	/**
	 * The factory is fetched from instanceFactory on each call and is not held in a field.
	 */
	public static _IMapFactory factory() {
		return instanceFactory().sharedInstance(_IMapFactory.class, true);
	}

	@SafeVarargs
	public static <T, A> HashMap<T, A> hashMapOf(_L_IEntry<T, A>... entries) {
		return factory().hashMapOf(entries);
	}

	@SafeVarargs
	public static <T, A> HashMap<T, A> hashMapOfIdentity(_L_IEntry<T, A>... entries) {
		return factory().hashMapOfIdentity(entries);
	}

	@SafeVarargs
	public static <T, A> LinkedHashMap<T, A> linkedHashMapOf(_L_IEntry<T, A>... entries) {
		return factory().linkedHashMapOf(entries);
	}

	@SafeVarargs
	public static <T, A> LinkedHashMap<T, A> linkedHashMapOfIdentity(_L_IEntry<T, A>... entries) {
		return factory().linkedHashMapOfIdentity(entries);
	}

	@SuppressWarnings("unchecked")
	public static <T, A> _IMap<T, A> emptyMap() {
		// The object registered under the "empty" key for _IMap is retyped to the caller's T and A
		// by an unchecked cast, and the annotation silences that warning.
		return _HandlerObject.cast(instanceFactory().sharedInstance(_IMap.class, "empty"));
	}

	@SuppressWarnings("unchecked")
	public static <T, A> _IOrderedMap<T, A> emptyOrderedMap() {
		return _HandlerObject.cast(instanceFactory().sharedInstance(_IOrderedMap.class, "empty"));
	}

	public static <T, A> _IMap<T, A> singletonMap(_IEntry<T, A> entry) {
		// The single entry goes into a SingletonMap, which callers receive only through the
		// factory's unmodifiable wrapper.
		return factory().unmodifiableMapOf(new SingletonMap<>(entry));
	}

	public static <T, A> _IOrderedMap<T, A> singletonOrderedMap(_IEntry<T, A> entry) {
		return factory().unmodifiableOrderedMapOf(new SingletonOrderedMap<>(entry));
	}

	@SafeVarargs
	public static <T, A> _IMap<T, A> asMap(_IEntry<T, A>... entries) {
		// Uses the factory's no-argument newHashMap as the target. factory() is resolved when the
		// method reference is created.
		return asMap(factory()::newHashMap, entries);
	}

	@SafeVarargs
	public static <T, A> _IMap<T, A> asMap(_ISupplier<_IMap<T, A>> supplier, _IEntry<T, A>... entries) {
		// The supplier is null-checked before it is called. Its map is filled with the entries and
		// returned behind an unmodifiable wrapper.
		return factory().unmodifiableMapOf(fill(_L_HandlerObject.requireNonNull(supplier).doProcess(), entries));
	}

	@SafeVarargs
	public static <T, A> _IMap<T, A> asOrderedMap(_IEntry<T, A>... entries) {
		// Like asMap, but the target is a new LinkedHashMap and the wrapper is the ordered
		// unmodifiable view. The result is still typed as _IMap.
		return asOrderedMap(factory()::newLinkedHashMap, entries);
	}

	@SafeVarargs
	public static <T, A> _IMap<T, A> asOrderedMap(_ISupplier<_IOrderedMap<T, A>> supplier, _IEntry<T, A>... entries) {
		return factory().unmodifiableOrderedMapOf(fill(_L_HandlerObject.requireNonNull(supplier).doProcess(), entries));
	}

	public static <T, A> _IMap<T, A> asMap(_IMap<T, A> elements) {
		return asMap(factory()::newHashMap, elements);
	}

	public static <T, A> _IMap<T, A> asMap(_ISupplier<_IMap<T, A>> supplier, _IMap<T, A> elements) {
		return factory().unmodifiableMapOf(fill(_L_HandlerObject.requireNonNull(supplier).doProcess(), elements));
	}

	public static <T, A> _IMap<T, A> asOrderedMap(_IMap<T, A> elements) {
		return asOrderedMap(factory()::newLinkedHashMap, elements);
	}

	public static <T, A> _IMap<T, A> asOrderedMap(_ISupplier<_IOrderedMap<T, A>> supplier, _IMap<T, A> elements) {
		return factory().unmodifiableOrderedMapOf(fill(_L_HandlerObject.requireNonNull(supplier).doProcess(), elements));
	}
}
