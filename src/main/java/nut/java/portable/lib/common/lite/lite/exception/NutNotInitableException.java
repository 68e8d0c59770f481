/*
 * A NutException subtype whose only constructor takes a message and cause.
 */
package nut.java.portable.lib.common.lite.lite.exception;

public class NutNotInitableException extends NutException
{
    public NutNotInitableException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
