/*
 * Runs an action that takes no arguments and may throw a checked Exception.
 */
package nut.java.portable.lib.common.lite.lite.function.core;

@FunctionalInterface
public interface _IExceptionRunnable
{
    void runWithException() throws Exception;
}
