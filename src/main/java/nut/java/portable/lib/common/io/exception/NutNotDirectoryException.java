package nut.java.portable.lib.common.io.exception;

import nut.java.portable.lib.common.lite.lite.exception.NutIOException;

/**
 * Thrown when a path is not a directory.
 */
public class NutNotDirectoryException extends NutIOException
{
    public NutNotDirectoryException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
