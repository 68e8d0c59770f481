/*
 * Contract for creating hash and linked-hash maps, plain, keyed by class or keyed by identity.
 */
package nut.java.portable.lib.common.lite.util.map;

import nut.java.portable.lib.common.lite.core._L_I;

public interface _L_IMapFactory extends _L_I {

    <T, A> _L_IMap<T, A> newHashMap();

    <T, A> _L_IMap<T, A> newLinkedHashMap();

    <T, A> _L_IMap<T, A> newClassHashMap();

    <T, A> _L_IMap<T, A> newClassLinkedHashMap();

    <T, A> _L_IMap<T, A> hashMapOfIdentity();

    <T, A> _L_IMap<T, A> linkedHashMapOfIdentity();
}
