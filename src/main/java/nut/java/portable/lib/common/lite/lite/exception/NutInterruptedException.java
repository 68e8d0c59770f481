/*
 * Unchecked NutException subtype for interrupted waits, so callers need no throws clause; it only
 * forwards the message and cause.
 */
package nut.java.portable.lib.common.lite.lite.exception;

public class NutInterruptedException extends NutException
{
    public NutInterruptedException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
