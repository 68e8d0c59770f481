/*
 * Unchecked NutException subtype for a missing method; it only forwards the message and cause.
 */
package nut.java.portable.lib.common.lite.lite.exception;

public class NutNoSuchMethodException extends NutException
{
    public NutNoSuchMethodException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
