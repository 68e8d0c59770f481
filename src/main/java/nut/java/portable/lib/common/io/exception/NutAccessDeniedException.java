package nut.java.portable.lib.common.io.exception;

import nut.java.portable.lib.common.lite.lite.exception.NutIOException;

/**
 * Thrown when the access to a file is denied.
 */
public class NutAccessDeniedException extends NutIOException
{
    public NutAccessDeniedException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
