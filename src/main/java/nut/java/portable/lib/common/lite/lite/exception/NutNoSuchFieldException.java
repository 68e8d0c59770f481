/*
 * Unchecked NutException subtype for a missing field; it only forwards the message and cause.
 */
package nut.java.portable.lib.common.lite.lite.exception;

public class NutNoSuchFieldException extends NutException
{
    public NutNoSuchFieldException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
