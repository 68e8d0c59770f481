/*
 * Unchecked NutException subtype for arithmetic errors; it only forwards the message and cause.
 */
package nut.java.portable.lib.common.lite.lite.exception;

public class NutArithmeticException extends NutException
{
    public NutArithmeticException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
