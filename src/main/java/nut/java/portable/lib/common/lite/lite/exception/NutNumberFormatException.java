/*
 * Unchecked NutException subtype for text that cannot be parsed as a number; it only forwards the
 * message and cause.
 */
package nut.java.portable.lib.common.lite.lite.exception;

public class NutNumberFormatException extends NutException
{
    public NutNumberFormatException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
