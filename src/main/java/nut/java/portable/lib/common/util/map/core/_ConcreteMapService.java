/*
 * Builds and fills maps: the fill methods copy entries from an array or from another map into a
 * given map and return that same map. The create and createThreshold methods first get the target
 * map, from a supplier or from a function given a size, and then pass it to fill.
 */
package nut.java.portable.lib.common.util.map.core;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.function.core._IFunction;
import nut.java.portable.lib.common.lite.lite.function.core._ISupplier;
import nut.java.portable.lib.common.lite.util.entry._L_IEntry;
import nut.java.portable.lib.common.lite.util.map._L_IMap;
import nut.java.portable.lib.common.util.array.handler._HandlerArray;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;

public class _ConcreteMapService extends _Object implements _IMapService {

	/**
	 * Copies each entry's key and value in array order. The map is checked before the entries, so
	 * a null map fails first.
	 */
	@Override
	public <T, A, B extends _L_IMap<T, A>> B fill(B map, _L_IEntry<T, A>[] entries) {
		_HandlerObject.requireNonNull(map);

		for (_L_IEntry<T, A> entry : _HandlerObject.requireNonNull(entries)) {
			map.put(entry.key(), entry.getValue());
		}

		return map;
	}

	@Override
	public <T, A, B extends _L_IMap<T, A>> B fill(B map, _L_IMap<T, A> elements) {
		// Here elements is checked before map, which is the reverse of the array overload.
		_HandlerObject.requireNonNull(elements).forEachNut(_HandlerObject.requireNonNull(map)::put);

		return map;
	}

	@Override
	public <T, A, B extends _L_IMap<T, A>> B create(_ISupplier<B> supplier, _L_IEntry<T, A>[] entries) {
		return fill(_HandlerObject.requireNonNull(supplier).doProcess(), entries);
	}

	@Override
	public <T, A, B extends _L_IMap<T, A>> B createThreshold(_IFunction<Integer, B> function, _L_IEntry<T, A>[] entries) {
		// The function receives computeThreshold of the entry count, not the count itself. The
		// entries array is null-checked only afterwards, inside fill.
		return fill(_HandlerObject.requireNonNull(function).exec(_HandlerCollection.computeThreshold(_HandlerArray.length(entries))), entries);
	}

	@Override
	public <T, A, B extends _L_IMap<T, A>> B create(_ISupplier<B> supplier, _L_IMap<T, A> elements) {
		return fill(_HandlerObject.requireNonNull(supplier).doProcess(), elements);
	}

	/**
	 * Unlike the array overload, elements is null-checked before its size is read.
	 */
	@Override
	public <T, A, B extends _L_IMap<T, A>> B createThreshold(_IFunction<Integer, B> function, _L_IMap<T, A> elements) {
		return fill(_HandlerObject.requireNonNull(function).exec(_HandlerCollection.computeThreshold(_HandlerObject.requireNonNull(elements).size())), elements);
	}
}
