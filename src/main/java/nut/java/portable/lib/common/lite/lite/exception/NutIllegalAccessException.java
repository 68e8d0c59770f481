/*
 * Unchecked NutException subtype for denied reflective access; it only forwards the message and
 * cause.
 */
package nut.java.portable.lib.common.lite.lite.exception;

public class NutIllegalAccessException extends NutException
{
    public NutIllegalAccessException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
