/*
 * Unchecked NutException subtype for calls made in the wrong state; it only forwards the message
 * and cause.
 */
package nut.java.portable.lib.common.lite.lite.exception;

public class NutIllegalStateException extends NutException
{
    public NutIllegalStateException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
