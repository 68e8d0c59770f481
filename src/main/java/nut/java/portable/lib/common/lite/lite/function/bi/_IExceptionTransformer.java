/*
 * Maps an exception factory, a caught source Exception and an intermediate NutException to the
 * NutException the caller ends up with.
 */
package nut.java.portable.lib.common.lite.lite.function.bi;

import nut.java.portable.lib.common.lite.lite.core._L_L_IExceptionFactory;
import nut.java.portable.lib.common.lite.lite.exception.NutException;

@FunctionalInterface
public interface _IExceptionTransformer
{
    NutException exec(_L_L_IExceptionFactory factory, Exception source, NutException intermediate);
}
