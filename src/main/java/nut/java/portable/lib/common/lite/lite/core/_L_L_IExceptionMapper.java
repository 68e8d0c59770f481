/*
 * Turns a message and a cause into an exception of type T, which fits two-argument constructors
 * such as NutIllegalArgumentException::new.
 */
package nut.java.portable.lib.common.lite.lite.core;

@FunctionalInterface
public interface _L_L_IExceptionMapper<T>
{
    T exec(String message, Throwable cause);
}
