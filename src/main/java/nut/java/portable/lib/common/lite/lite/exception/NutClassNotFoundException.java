/*
 * Unchecked NutException subtype for classes that cannot be found; it only forwards the message
 * and cause.
 */
package nut.java.portable.lib.common.lite.lite.exception;

public class NutClassNotFoundException extends NutException
{
    public NutClassNotFoundException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
