/*
 * Unchecked NutException subtype for input and output failures; it only forwards the message and
 * cause.
 */
package nut.java.portable.lib.common.lite.lite.exception;

public class NutIOException extends NutException
{
    public NutIOException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
