package nut.java.portable.lib.common.text;

import nut.java.portable.lib.common.lite.lite.exception.NutException;

/**
 * Thrown when a string writer has no action for an object.
 */
public class NutTextActionException extends NutException
{
    public NutTextActionException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
