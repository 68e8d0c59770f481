/*
 * Builds an instance from a class name through one abstract method that may throw any Exception. A
 * default exec turns such failures into NutInstantiationException.
 */
package nut.java.portable.lib.common.lite.lite.core;

import nut.java.portable.lib.common.lite.lite.exception.NutInstantiationException;
import nut.java.portable.reflect.common.API;
import nut.java.portable.reflect.common.AccessPoint;

@API
@FunctionalInterface
public interface _L_L_IExceptionInstanceFactory<T> extends _L_L_I
{
    T execWithException(@AccessPoint String className) throws Exception;

    default T exec(String className)
    {
        try
        {
            return execWithException(className);
        }
        catch (Exception e)
        {
            // Any Exception, checked or not, is wrapped with the class name in the message and
            // kept as the cause; Errors are not caught.
            throw new NutInstantiationException(
                    "Could not initialize new instance of '" + className + "'", e);
        }
    }
}
