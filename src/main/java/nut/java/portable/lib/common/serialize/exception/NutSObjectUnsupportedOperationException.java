package nut.java.portable.lib.common.serialize.exception;

import nut.java.portable.lib.common.lite.lite.exception.NutUnsupportedOperationException;

/**
 * A node does not support an operation of its kind (a leaf asked for children, an array for names …).
 */
public class NutSObjectUnsupportedOperationException extends NutUnsupportedOperationException
{
    public NutSObjectUnsupportedOperationException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
