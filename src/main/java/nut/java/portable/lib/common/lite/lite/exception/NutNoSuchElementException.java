/*
 * Unchecked NutException subtype for a missing element; it only forwards the message and cause.
 */
package nut.java.portable.lib.common.lite.lite.exception;

public class NutNoSuchElementException extends NutException
{
    public NutNoSuchElementException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
