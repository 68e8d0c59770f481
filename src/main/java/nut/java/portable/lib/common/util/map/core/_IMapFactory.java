/*
 * Declares the map factory contract: sized constructors for HashMap and LinkedHashMap, and
 * unmodifiable, synchronized and composite wrappers, each with a separate ordered variant. It also
 * declares conversions between java.util.Map and _IMap, and builders that fill a new map from an
 * entry array or from another map, most of them also in an Identity form. The no-argument creators
 * at the end redeclare inherited members.
 */
package nut.java.portable.lib.common.util.map.core;

import java.util.Map;

import nut.java.portable.lib.common.core._IFactory;
import nut.java.portable.lib.common.lite.util.entry._L_IEntry;
import nut.java.portable.lib.common.lite.util.map._L_IMap;
import nut.java.portable.lib.common.lite.util.map._L_IMapFactory;
import nut.java.portable.reflect.common.API;

@API
public interface _IMapFactory extends _IFactory, _L_IMapFactory {

	<T, A> HashMap<T, A> newHashMap(int size);

	<T, A> HashMap<T, A> newHashMap(int size, float loadFactor);

	<T, A> LinkedHashMap<T, A> newLinkedHashMap(int size);

	<T, A> LinkedHashMap<T, A> newLinkedHashMap(int size, float loadFactor);

	<T, A> _IMap<T, A> unmodifiableMapOf(_IMap<T, A> map);

	<T, A> _IOrderedMap<T, A> unmodifiableOrderedMapOf(_IOrderedMap<T, A> map);

	<T, A> _IMap<T, A> synchronizedMapOf(_IMap<T, A> map);

	<T, A> _IOrderedMap<T, A> synchronizedOrderedMapOf(_IOrderedMap<T, A> map);

	<T, A> _IMap<T, A> compositeMapOf(_IMap<T, A> left, _IMap<T, A> right);

	<T, A> _IOrderedMap<T, A> compositeOrderedMapOf(_IOrderedMap<T, A> left, _IOrderedMap<T, A> right);

	<T, A> Map<T, A> apiMapOf(_IMap<T, A> map);

	<T, A> _IMap<T, A> javaMapOf(Map<T, A> map);

	<T, A> HashMap<T, A> hashMapOf(_L_IEntry<T, A>[] entries);

	<T, A> HashMap<T, A> hashMapOf(_L_IMap<T, A> elements);

	<T, A> HashMap<T, A> hashMapOfIdentity(int size);

	<T, A> HashMap<T, A> hashMapOfIdentity(int size, float loadFactor);

	<T, A> HashMap<T, A> hashMapOfIdentity(_L_IEntry<T, A>[] entries);

	<T, A> HashMap<T, A> hashMapOfIdentity(_L_IMap<T, A> elements);

	<T, A> LinkedHashMap<T, A> linkedHashMapOf(_L_IEntry<T, A>[] entries);

	<T, A> LinkedHashMap<T, A> linkedHashMapOf(_L_IMap<T, A> elements);

	<T, A> LinkedHashMap<T, A> linkedHashMapOfIdentity(int size);

	<T, A> LinkedHashMap<T, A> linkedHashMapOfIdentity(int size, float loadFactor);

	<T, A> LinkedHashMap<T, A> linkedHashMapOfIdentity(_L_IEntry<T, A>[] entries);

	<T, A> LinkedHashMap<T, A> linkedHashMapOfIdentity(_L_IMap<T, A> elements);

	@Override
	<T, A> HashMap<T, A> newHashMap();

	@Override
	<T, A> LinkedHashMap<T, A> newLinkedHashMap();

	@Override
	<T, A> HashMap<T, A> newClassHashMap();

	@Override
	<T, A> LinkedHashMap<T, A> newClassLinkedHashMap();

	@Override
	<T, A> HashMap<T, A> hashMapOfIdentity();

	@Override
	<T, A> LinkedHashMap<T, A> linkedHashMapOfIdentity();
}
