/*
 * Static facade over the shared _L_IClazzFactory. lFactory() obtains it from the inherited
 * instance factory, passing true as an extra argument, and each method forwards its arguments
 * unchanged. The methods build wrappers from an object, a class or a generic supertype, and
 * functions that create arrays of a given length.
 */
package nut.java.portable.lib.common.lite.outer.reflect;

import nut.java.portable.lib.common.lite.lite.function.core._IIntFunction;
import nut.java.portable.lib.common.lite.outer.handler._L_Handler;
import nut.java.portable.lib.common.lite.reflect._L_IClazz;
import nut.java.portable.lib.common.lite.reflect._L_IClazzFactory;
import nut.java.portable.reflect.common.AccessPoint;

public class _L_HandlerClazz extends _L_Handler {

    @AccessPoint
    protected _L_HandlerClazz() {
    }

    public static _L_IClazzFactory lFactory() {
        return instanceFactory().sharedInstance(_L_IClazzFactory.class, true);
    }

    // ------------------------------------------------------------------------
    // Of
    //
    // Public
    // ------------------------------------------------------------------------

    public static <T> _L_IClazz<T> of(T object) {
        return lFactory().of(object);
    }

    public static <T> _L_IClazz<T> of(Class<T> clazz) {
        return lFactory().of(clazz);
    }

    // ------------------------------------------------------------------------
    // Generic
    //
    // Public
    // ------------------------------------------------------------------------

    public static <T> _L_IClazz<T> ofGeneric(Class<? super T> clazz) {
        // Class<? super T> lets a raw class such as List.class give a wrapper typed for a
        // parameterized T like List<String>, which of(Class<T>) cannot express.
        return lFactory().ofGeneric(clazz);
    }

    // ------------------------------------------------------------------------
    // New instance
    //
    // Public
    // ------------------------------------------------------------------------

    public static <T> _IIntFunction<T[]> newArrayIntFunction(Class<?> internalClass) {
        // Returns a function from a length to a new T[]; Class<?> is unchecked, so the caller's
        // context decides T.
        return lFactory().newArrayIntFunction(internalClass);
    }

    public static <T> _IIntFunction<T[]> newArrayIntFunction(T[] array) {
        // Here an existing array serves as the type witness, so T is inferred from it.
        return lFactory().newArrayIntFunction(array);
    }

}
