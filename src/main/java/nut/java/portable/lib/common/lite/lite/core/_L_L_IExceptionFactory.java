/*
 * Builds NutException subtypes through a mapper. Three default overloads all lead to the one
 * abstract newOptionInstance, passing null for a missing option or cause. An implementer therefore
 * writes only that method and isUnknownError.
 */
package nut.java.portable.lib.common.lite.lite.core;

import nut.java.portable.lib.common.lite.lite.exception.NutException;

public interface _L_L_IExceptionFactory extends _L_L_I
{
    <T extends NutException> T newOptionInstance(_L_L_IExceptionMapper<T> exceptionMapper, String option, Throwable cause, Object... args);

    default <T extends NutException> T newOptionInstance(_L_L_IExceptionMapper<T> exceptionMapper, String option, Object... args)
    {
        // The cast makes this call resolve to the abstract four-argument method with a null cause.
        return newOptionInstance(exceptionMapper, option, (Throwable) null, args);
    }

    default <T extends NutException> T newInstance(_L_L_IExceptionMapper<T> exceptionMapper, Throwable cause, Object... args)
    {
        return newOptionInstance(exceptionMapper, null, cause, args);
    }

    default <T extends NutException> T newInstance(_L_L_IExceptionMapper<T> exceptionMapper, Object... args)
    {
        return newOptionInstance(exceptionMapper, null, (Throwable) null, args);
    }

    boolean isUnknownError(Throwable e);
}
