/*
 * Unchecked NutException subtype for failures inside reflectively invoked code; it only forwards
 * the message and cause.
 */
package nut.java.portable.lib.common.lite.lite.exception;

public class NutInvocationTargetException extends NutException
{
    public NutInvocationTargetException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
