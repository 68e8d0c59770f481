/*
 * Unchecked NutException subtype for an unavailable algorithm; it only forwards the message and
 * cause.
 */
package nut.java.portable.lib.common.lite.lite.exception;

public class NutNoSuchAlgorithmException extends NutException
{
    public NutNoSuchAlgorithmException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
