/*
 * Creates NutException subtypes through the registered _L_IExceptionFactory when one exists, and
 * otherwise falls back to the caller's mapper. All four public methods funnel into the
 * option-and-cause newOptionInstance, passing null for whichever of option or cause they lack.
 * Callers pass a constructor reference as the mapper, so the same call also works before any
 * factory is registered.
 */
package nut.java.portable.lib.common.lite.outer.handler;

import java.util.Arrays;

import nut.java.portable.lib.common.lite.core._L_IExceptionFactory;
import nut.java.portable.lib.common.lite.lite.core._L_L_IExceptionMapper;
import nut.java.portable.lib.common.lite.lite.exception.NutException;

public class _L_HandlerException extends _L_Handler {

    protected _L_HandlerException() {
    }

    /**
     * @return the registered exception factory, or null while none is registered yet.
     */
    public static _L_IExceptionFactory lFactory() {
        return instanceFactory().sharedInstance(_L_IExceptionFactory.class);
    }

    public static <T extends NutException> T newOptionInstance(_L_L_IExceptionMapper<T> exceptionMapper, String option, Throwable cause, Object... args) {
        _L_IExceptionFactory factory = lFactory();
        if (factory == null) {
            // no factory yet (library not registered): the mapper builds the exception itself
            String message = (option == null) ? null : ((args.length == 0) ? option : (option + " " + Arrays.toString(args)));
            return exceptionMapper.exec(message, cause);
        }
        return factory.newOptionInstance(exceptionMapper, option, cause, args);
    }

    public static <T extends NutException> T newOptionInstance(_L_L_IExceptionMapper<T> exceptionMapper, String option, Object... args) {
        // The cast makes this call resolve to the cause overload, so the null is not taken as an
        // extra vararg.
        return newOptionInstance(exceptionMapper, option, (Throwable) null, args);
    }

    public static <T extends NutException> T newInstance(_L_L_IExceptionMapper<T> exceptionMapper, Throwable cause, Object... args) {
        return newOptionInstance(exceptionMapper, null, cause, args);
    }

    public static <T extends NutException> T newInstance(_L_L_IExceptionMapper<T> exceptionMapper, Object... args) {
        return newOptionInstance(exceptionMapper, null, (Throwable) null, args);
    }

}
