/*
 * A NutException subtype whose only constructor takes a message and cause.
 */
package nut.java.portable.lib.common.lite.lite.exception;

public class NutClosedException extends NutException
{
    public NutClosedException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
