package nut.java.portable.lib.common.serialize.exception;

import nut.java.portable.lib.common.lite.lite.exception.NutIllegalStateException;

/**
 * A node is not in the cache of its root.
 */
public class NutSObjectCacheException extends NutIllegalStateException
{
    public NutSObjectCacheException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
