/*
 * Unchecked NutException subtype for failed casts; it only forwards the message and cause.
 */
package nut.java.portable.lib.common.lite.lite.exception;

public class NutClassCastException extends NutException
{
    public NutClassCastException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
