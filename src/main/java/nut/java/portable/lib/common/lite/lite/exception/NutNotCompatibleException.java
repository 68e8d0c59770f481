/*
 * Unchecked NutException subtype for incompatible values or types; it only forwards the message
 * and cause.
 */
package nut.java.portable.lib.common.lite.lite.exception;

public class NutNotCompatibleException extends NutException
{
    public NutNotCompatibleException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
