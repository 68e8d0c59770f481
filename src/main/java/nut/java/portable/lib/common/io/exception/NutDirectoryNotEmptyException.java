package nut.java.portable.lib.common.io.exception;

import nut.java.portable.lib.common.lite.lite.exception.NutIOException;

/**
 * Thrown when a directory is not empty.
 */
public class NutDirectoryNotEmptyException extends NutIOException
{
    public NutDirectoryNotEmptyException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
