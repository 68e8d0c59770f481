/*
 * Unchecked NutException subtype for failed object creation; it only forwards the message and
 * cause.
 */
package nut.java.portable.lib.common.lite.lite.exception;

public class NutInstantiationException extends NutException
{
    public NutInstantiationException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
