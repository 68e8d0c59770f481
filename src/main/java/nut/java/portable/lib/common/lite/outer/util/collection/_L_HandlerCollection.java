/*
 * Static front for collection helpers. lFactory returns the shared _L_ICollectionFactory, and
 * collectionHash computes its result itself. Every other method fetches the shared
 * _L_ICollectionService through the inherited instanceFactory() and passes its arguments on
 * unchanged, so results, null handling and exceptions come from that service. No state is kept
 * here, and the service is looked up again on every call.
 */
package nut.java.portable.lib.common.lite.outer.util.collection;

import nut.java.portable.lib.common.lite.lite.function.core._IFunction;
import nut.java.portable.lib.common.lite.lite.function.core._ISupplier;
import nut.java.portable.lib.common.lite.lite.function.core._IToIntFunction;
import nut.java.portable.lib.common.lite.outer.handler._L_Handler;
import nut.java.portable.lib.common.lite.util.collection._L_ICollection;
import nut.java.portable.lib.common.lite.util.collection._L_ICollectionFactory;
import nut.java.portable.lib.common.lite.util.collection._L_ICollectionService;
import nut.java.portable.lib.common.lite.util.iterable._L_IIterable;

public class _L_HandlerCollection extends _L_Handler {

	/**
	 * These are compile-time constants, so their values are copied into any calling class when it
	 * compiles. A changed value reaches other classes only after they are recompiled.
	 */
	public static final int DEFAULT_THRESHOLD = 16;
	public static final float DEFAULT_LOAD_FACTOR = 0.75f;

	/**
	 * Protected, so only subclasses and this package can construct it; everyone else uses the
	 * static methods.
	 */
	protected _L_HandlerCollection() { }

	public static _L_ICollectionFactory lFactory() {
		return instanceFactory().sharedInstance(_L_ICollectionFactory.class, true);
	}

	public static _L_ICollectionService lService() {
		return instanceFactory().sharedInstance(_L_ICollectionService.class);
	}

	/**
	 * A null key gives 0 without calling hashFunction; otherwise the function's value is XORed
	 * with itself shifted right by 16. Example: h = 0x12345678 gives h >> 16 = 0x1234 and a result
	 * of 0x1234444C. The shift is signed, so for a negative h the top half fills with ones; h = -1
	 * yields 0.
	 */
	public static <T> int collectionHash(T key, _IToIntFunction<T> hashFunction) {
		int h;
		// spreads the higher bits of the hash into the lower ones
		return (key == null) ? 0 : (h = hashFunction.exec(key)) ^ (h >> 16);
	}

	public static <T> boolean shallowEquals(_L_ICollection<T> a, _L_ICollection<T> b) {
		return lService().shallowEquals(a, b);
	}

	public static <T> boolean deepEqualsUnordered(_L_ICollection<T> a, _L_ICollection<T> b) {
		return lService().deepEqualsUnordered(a, b);
	}

	public static <T> boolean deepEqualsOrdered(_L_ICollection<T> a, _L_ICollection<T> b) {
		return lService().deepEqualsOrdered(a, b);
	}

	public static <T> boolean equals(_L_ICollection<T> a, _L_ICollection<T> b, boolean ordered) {
		return lService().equals(a, b, ordered);
	}

	public static <T> boolean equals(_L_ICollection<T> a, _L_ICollection<T> b) {
		return lService().equals(a, b);
	}

	public static <T> int hashCode(_L_ICollection<T> collection) {
		return lService().hashCode(collection);
	}
	public static <T> String toString(_L_IIterable<T> iterable) {
		return lService().toString(iterable);
	}

	@SafeVarargs
	public static <T, A extends _L_ICollection<T>> A create(_ISupplier<A> supplier, T... elements) {
		return lService().create(supplier, elements);
	}

	@SafeVarargs
	public static <T, A extends _L_ICollection<T>> A createThreshold(_IFunction<Integer, A> function, T... elements) {
		return lService().createThreshold(function, elements);
	}

	public static <T, A extends _L_ICollection<T>> A create(_ISupplier<A> supplier, _L_ICollection<T> elements) {
		return lService().create(supplier, elements);
	}

	public static <T, A extends _L_ICollection<T>> A createThreshold(_IFunction<Integer, A> function, _L_ICollection<T> elements) {
		return lService().createThreshold(function, elements);
	}

	public static int computeThreshold(int size) {
		return lService().computeThreshold(size);
	}

}
