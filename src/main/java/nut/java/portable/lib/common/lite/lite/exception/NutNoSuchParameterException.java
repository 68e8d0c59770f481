/*
 * A NutException subtype; its one constructor passes message and cause to NutException.
 */
package nut.java.portable.lib.common.lite.lite.exception;

public class NutNoSuchParameterException extends NutException
{
    public NutNoSuchParameterException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
