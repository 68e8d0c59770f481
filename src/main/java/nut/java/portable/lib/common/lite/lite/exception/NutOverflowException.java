/*
 * A NutException subtype whose only constructor takes a message and cause.
 */
package nut.java.portable.lib.common.lite.lite.exception;

public class NutOverflowException extends NutException
{
    public NutOverflowException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
