package nut.java.portable.lib.common.io.exception;

import nut.java.portable.lib.common.lite.lite.exception.NutIOException;

/**
 * Thrown when a file does not exist.
 */
public class NutNoSuchFileException extends NutIOException
{
    public NutNoSuchFileException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
