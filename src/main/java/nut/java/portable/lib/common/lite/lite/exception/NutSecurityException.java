/*
 * Unchecked NutException subtype for security failures; it only forwards the message and cause.
 */
package nut.java.portable.lib.common.lite.lite.exception;

public class NutSecurityException extends NutException
{
    public NutSecurityException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
