package nut.java.portable.lib.common.text;

import nut.java.portable.lib.common.lite.lite.exception.NutIllegalArgumentException;

/**
 * Thrown when an escaped code point is not a legal one.
 */
public class NutIllegalCodePointException extends NutIllegalArgumentException
{
    public NutIllegalCodePointException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
