package nut.java.portable.lib.common.io.exception;

import nut.java.portable.lib.common.lite.lite.exception.NutIOException;

/**
 * Thrown when a class-path resource can not be found.
 */
public class NutResourceException extends NutIOException
{
    public NutResourceException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
