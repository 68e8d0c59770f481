/*
 * Static front for map helpers. Apart from lFactory, each method fetches the shared _L_IMapService
 * from the inherited instanceFactory(), passes its arguments on unchanged and returns what the
 * service returns. fill takes a map of the caller's type B, while create and createThreshold take
 * a supplier or a function that produces the map.
 */
package nut.java.portable.lib.common.lite.outer.util.map;

import nut.java.portable.lib.common.lite.lite.function.core._IFunction;
import nut.java.portable.lib.common.lite.lite.function.core._ISupplier;
import nut.java.portable.lib.common.lite.outer.handler._L_Handler;
import nut.java.portable.lib.common.lite.util.entry._L_IEntry;
import nut.java.portable.lib.common.lite.util.map._L_IMap;
import nut.java.portable.lib.common.lite.util.map._L_IMapFactory;
import nut.java.portable.lib.common.lite.util.map._L_IMapService;

public class _L_HandlerMap extends _L_Handler {

	/**
	 * Protected, so only subclasses and this package can construct it; callers use the static
	 * methods.
	 */
	protected _L_HandlerMap() { }

	public static _L_IMapFactory lFactory() {
		return instanceFactory().sharedInstance(_L_IMapFactory.class, true);
	}

	public static _L_IMapService lService() {
		return instanceFactory().sharedInstance(_L_IMapService.class);
	}

	@SafeVarargs
	public static <T, A, B extends _L_IMap<T, A>> B fill(B map, _L_IEntry<T, A>... entries) {
		return lService().fill(map, entries);
	}

	public static <T, A, B extends _L_IMap<T, A>> B fill(B target, _L_IMap<T, A> source) {
		return lService().fill(target, source);
	}

	@SafeVarargs
	public static <T, A, B extends _L_IMap<T, A>> B create(_ISupplier<B> supplier, _L_IEntry<T, A>... entries) {
		return lService().create(supplier, entries);
	}

	@SafeVarargs
	public static <T, A, B extends _L_IMap<T, A>> B createThreshold(_IFunction<Integer, B> function, _L_IEntry<T, A>... entries) {
		return lService().createThreshold(function, entries);
	}

	public static <T, A, B extends _L_IMap<T, A>> B create(_ISupplier<B> supplier, _L_IMap<T, A> elements) {
		return lService().create(supplier, elements);
	}

	public static <T, A, B extends _L_IMap<T, A>> B createThreshold(_IFunction<Integer, B> function, _L_IMap<T, A> elements) {
		return lService().createThreshold(function, elements);
	}

}
