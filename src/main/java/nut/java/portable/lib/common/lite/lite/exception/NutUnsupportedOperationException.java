/*
 * Unchecked NutException subtype for operations that are not supported; it only forwards the
 * message and cause.
 */
package nut.java.portable.lib.common.lite.lite.exception;

public class NutUnsupportedOperationException extends NutException
{
    public NutUnsupportedOperationException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
