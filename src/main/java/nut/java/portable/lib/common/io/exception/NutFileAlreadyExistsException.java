/*
 * Passes a message and cause to NutIOException; FileSystemDirectory throws it when a new name is
 * already used.
 */
package nut.java.portable.lib.common.io.exception;

import nut.java.portable.lib.common.lite.lite.exception.NutIOException;

/**
 * Thrown when a file already exists.
 */
public class NutFileAlreadyExistsException extends NutIOException
{
    public NutFileAlreadyExistsException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
