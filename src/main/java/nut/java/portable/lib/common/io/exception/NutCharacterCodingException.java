package nut.java.portable.lib.common.io.exception;

import nut.java.portable.lib.common.lite.lite.exception.NutIOException;

/**
 * Thrown when characters can not be encoded or decoded.
 */
public class NutCharacterCodingException extends NutIOException
{
    public NutCharacterCodingException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
