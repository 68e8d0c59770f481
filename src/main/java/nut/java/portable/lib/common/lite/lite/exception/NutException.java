/*
 * Root of these exception types; as a RuntimeException it needs no throws clause and keeps the
 * message and cause.
 */
package nut.java.portable.lib.common.lite.lite.exception;

public class NutException extends RuntimeException
{
    public NutException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
