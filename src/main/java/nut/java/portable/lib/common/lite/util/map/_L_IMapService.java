/*
 * Declares a service that fills or builds _L_IMap instances from an array of _L_IEntry values or
 * from another _L_IMap. fill takes an existing target, create takes an _ISupplier and
 * createThreshold takes an _IFunction from Integer to map. Each returns the map typed as the
 * caller's own B.
 */
package nut.java.portable.lib.common.lite.util.map;

import nut.java.portable.lib.common.lite.core._L_IService;
import nut.java.portable.lib.common.lite.lite.function.core._IFunction;
import nut.java.portable.lib.common.lite.lite.function.core._ISupplier;
import nut.java.portable.lib.common.lite.util.entry._L_IEntry;

public
interface _L_IMapService extends _L_IService {
    <T, A, B extends _L_IMap<T, A>> B fill(B target, _L_IEntry<T, A>[] entries);

    <T, A, B extends _L_IMap<T, A>> B fill(B target, _L_IMap<T, A> map);

    <T, A, B extends _L_IMap<T, A>> B create(_ISupplier<B> supplier, _L_IEntry<T, A>[] entries);

    <T, A, B extends _L_IMap<T, A>> B createThreshold(_IFunction<Integer, B> factory, _L_IEntry<T, A>[] entries);

    <T, A, B extends _L_IMap<T, A>> B create(_ISupplier<B> supplier, _L_IMap<T, A> map);

    <T, A, B extends _L_IMap<T, A>> B createThreshold(_IFunction<Integer, B> factory, _L_IMap<T, A> map);
}
