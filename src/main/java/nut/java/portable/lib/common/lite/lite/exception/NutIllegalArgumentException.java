/*
 * Unchecked NutException subtype for bad arguments, such as the index errors from computeIndex; it
 * only forwards the message and cause.
 */
package nut.java.portable.lib.common.lite.lite.exception;

public class NutIllegalArgumentException extends NutException
{
    public NutIllegalArgumentException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
