package nut.java.portable.lib.common.core;

import nut.java.portable.lib.common.lite.core._L_IExceptionFactory;
import nut.java.portable.lib.common.lite.lite.core._L_L_IExceptionMapper;
import nut.java.portable.lib.common.lite.lite.exception.NutException;

public interface _IExceptionFactory extends _IFactory, _L_IExceptionFactory {

    <T extends NutException> T newMessageInstance(_L_L_IExceptionMapper<T> exceptionMapper, String message, Throwable cause);

    /**
     * The innermost {@link NutException} of the cause chain, or the throwable wrapped into one.
     */
    Throwable cause(Throwable e);

    String toStackTrace(Throwable e);

}
