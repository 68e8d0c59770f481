package nut.java.portable.lib.common.io.exception;

import nut.java.portable.lib.common.lite.lite.exception.NutIOException;

/**
 * Thrown when a file can not be moved atomically.
 */
public class NutAtomicMoveNotSupportedException extends NutIOException
{
    public NutAtomicMoveNotSupportedException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
