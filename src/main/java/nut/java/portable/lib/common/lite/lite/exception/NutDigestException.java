/*
 * Unchecked NutException subtype for digest failures; it only forwards the message and cause.
 */
package nut.java.portable.lib.common.lite.lite.exception;

public class NutDigestException extends NutException
{
    public NutDigestException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
