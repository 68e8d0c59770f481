/*
 * Static shortcut to optionals: it fetches the shared optional factory from the inherited instance
 * factory and forwards ofNullable to it.
 */
package nut.java.portable.lib.common.lite.outer.util.optional;

import nut.java.portable.lib.common.lite.outer.handler._L_Handler;
import nut.java.portable.lib.common.lite.util.optional._L_IOptional;
import nut.java.portable.lib.common.lite.util.optional._L_IOptionalFactory;

public class _L_HandlerOptional extends _L_Handler {

    protected _L_HandlerOptional() {
    }

    public static _L_IOptionalFactory lFactory() {
        return instanceFactory().sharedInstance(_L_IOptionalFactory.class, true);
    }

    public static <T> _L_IOptional<T> ofNullable(T value) {
        // The factory is looked up again on every call rather than kept in a field.
        return lFactory().ofNullable(value);
    }

}
