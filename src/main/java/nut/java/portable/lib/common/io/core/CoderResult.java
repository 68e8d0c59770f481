/*
 * Wraps java.nio.charset.CoderResult, the status returned by an incremental decode, encode or
 * flush call. The query methods delegate to the held result. Because the codec wrappers create a
 * new CoderResult for every call, callers tell outcomes apart with the is-methods rather than by
 * identity with OVERFLOW or UNDERFLOW. throwException turns an error status into an unchecked
 * exception.
 */
package nut.java.portable.lib.common.io.core;

import java.io.IOException;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.function.ExceptionTransformers;
import nut.java.portable.lib.common.function.TryFunctions;
import nut.java.portable.lib.common.lite.lite.exception.NutIOException;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.lib.common.lite.lite.function.core._IConsumer;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.reflect.common.API;

@API
public class CoderResult extends _Object implements _IBox<java.nio.charset.CoderResult>
{
    /**
     * Wrappers around the NIO singletons, for building results in custom code. A result returned
     * by decode or encode is a separate wrapper object even when it holds the same singleton.
     */
    public static final CoderResult OVERFLOW = new CoderResult(java.nio.charset.CoderResult.OVERFLOW);

    public static final CoderResult UNDERFLOW = new CoderResult(java.nio.charset.CoderResult.UNDERFLOW);

    /**
     * Runs the NIO throwException, which declares a CharacterCodingException, a kind of
     * IOException. That exception is passed to a transformer built from IOException and
     * NutIOException's constructor, so this method needs no throws clause.
     */
    private static final _IConsumer<java.nio.charset.CoderResult> EXCEPTION_THROWER
            = TryFunctions
            .consumer(java.nio.charset.CoderResult::throwException,
                    ExceptionTransformers
                            .sourceMessage(Clazz.ofLazy(IOException.class), NutIOException::new));

    private final java.nio.charset.CoderResult internalCoderResult;

    public CoderResult(java.nio.charset.CoderResult internalCoderResult)
    {
        this.internalCoderResult = internalCoderResult;
    }

    /**
     * NIO rejects a length of zero or less with IllegalArgumentException. length is the count of
     * bad input units, for example 2 for a two-byte malformed sequence.
     */
    public static CoderResult malformedForLength(int length)
    {
        return new CoderResult(java.nio.charset.CoderResult.malformedForLength(length));
    }

    public static CoderResult unmappableForLength(int length)
    {
        return new CoderResult(java.nio.charset.CoderResult.unmappableForLength(length));
    }

    public boolean isError()
    {
        return this.internalCoderResult.isError();
    }

    public boolean isMalformed()
    {
        return this.internalCoderResult.isMalformed();
    }

    public boolean isOverflow()
    {
        return this.internalCoderResult.isOverflow();
    }

    public boolean isUnderflow()
    {
        return this.internalCoderResult.isUnderflow();
    }

    public boolean isUnmappable()
    {
        return this.internalCoderResult.isUnmappable();
    }

    /**
     * Only meaningful for malformed or unmappable results. NIO throws
     * UnsupportedOperationException for OVERFLOW and UNDERFLOW.
     */
    public int length()
    {
        return this.internalCoderResult.length();
    }

    /**
     * Throws the exception that matches the held status. Overflow and underflow map to buffer
     * exceptions, and malformed or unmappable results map to coding exceptions, which arrive
     * through EXCEPTION_THROWER.
     */
    public void throwException()
    {
        EXCEPTION_THROWER.perform(this.internalCoderResult);
    }

    @Override
    public java.nio.charset.CoderResult unbox()
    {
        return this.internalCoderResult;
    }

    @Override
    public String toString()
    {
        return this.internalCoderResult.toString();
    }
}
