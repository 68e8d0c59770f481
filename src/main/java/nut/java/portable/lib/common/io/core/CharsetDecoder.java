/*
 * Wraps a java.nio.charset.CharsetDecoder so callers pass and get back the library's ByteBuffer,
 * CharBuffer, CoderResult and CodingErrorAction types. Each method unwraps its arguments,
 * delegates to the held decoder and wraps the result. All decoding state lives in the held
 * decoder, so the wrappers returned by the configuration methods and by reset share that state
 * with this one.
 */
package nut.java.portable.lib.common.io.core;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.function.ExceptionTransformers;
import nut.java.portable.lib.common.function.TryFunctions;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.io.exception.NutCharacterCodingException;
import nut.java.portable.lib.common.lite.lite.function.bi._IBiFunction;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.reflect.common.API;

@API
public class CharsetDecoder extends _Object implements _IBox<java.nio.charset.CharsetDecoder>
{
    /**
     * Adapts the checked decode(ByteBuffer) into a function that can be called without a throws
     * clause. A CharacterCodingException is passed to a transformer built from that exception
     * class and NutCharacterCodingException's constructor, which carries the source message over.
     */
    private static final _IBiFunction<java.nio.charset.CharsetDecoder, ByteBuffer, CharBuffer> DECODER
            = TryFunctions
            .biFunction(java.nio.charset.CharsetDecoder::decode,
                    ExceptionTransformers
                            .sourceMessage(Clazz.ofLazy(CharacterCodingException.class), NutCharacterCodingException::new));

    private final java.nio.charset.CharsetDecoder internalCharsetDecoder;

    public CharsetDecoder(java.nio.charset.CharsetDecoder internalCharsetDecoder)
    {
        this.internalCharsetDecoder = internalCharsetDecoder;
    }

    public float averageCharsPerByte()
    {
        return this.internalCharsetDecoder.averageCharsPerByte();
    }

    /**
     * Decodes all remaining bytes of in at once. The NIO call resets the decoder, decodes and
     * flushes, so it must not run in the middle of an incremental decode. A null in fails at
     * requireNonNull before the decoder is touched.
     */
    public nut.java.portable.lib.common.buffer.CharBuffer decode(nut.java.portable.lib.common.buffer.ByteBuffer in)
    {
        return new nut.java.portable.lib.common.buffer.CharBuffer(DECODER.exec(this.internalCharsetDecoder, _HandlerObject.requireNonNull(in).unbox()));
    }

    /**
     * Incremental step: call it with endOfInput false while more bytes may follow, then once with
     * true, then call flush. UNDERFLOW asks for more input and OVERFLOW for more room in out. Each
     * call returns a new wrapper, so check the result with isUnderflow or isOverflow, not by
     * reference against CoderResult.UNDERFLOW.
     */
    public CoderResult decode(nut.java.portable.lib.common.buffer.ByteBuffer in, nut.java.portable.lib.common.buffer.CharBuffer out, boolean endOfInput)
    {
        _HandlerObject.requireAllNonNull(in, out, endOfInput);
        return new CoderResult(this.internalCharsetDecoder.decode(in.unbox(), out.unbox(), endOfInput));
    }

    public CoderResult flush(nut.java.portable.lib.common.buffer.CharBuffer out)
    {
        return new CoderResult(this.internalCharsetDecoder.flush(_HandlerObject.requireNonNull(out).unbox()));
    }

    public boolean isAutoDetecting()
    {
        return this.internalCharsetDecoder.isAutoDetecting();
    }

    public CodingErrorAction malformedInputAction()
    {
        return new CodingErrorAction(this.internalCharsetDecoder.malformedInputAction());
    }

    public float maxCharsPerByte()
    {
        return this.internalCharsetDecoder.maxCharsPerByte();
    }

    /**
     * The NIO setter returns the same decoder, so the new wrapper and this one configure one
     * shared object. A null newAction fails on unbox.
     */
    public CharsetDecoder onMalformedInput(CodingErrorAction newAction)
    {
        return new CharsetDecoder(this.internalCharsetDecoder.onMalformedInput(newAction.unbox()));
    }

    public CharsetDecoder onUnmappableCharacter(CodingErrorAction newAction)
    {
        return new CharsetDecoder(this.internalCharsetDecoder.onUnmappableCharacter(newAction.unbox()));
    }

    public String replacement()
    {
        return this.internalCharsetDecoder.replacement();
    }

    public CharsetDecoder replaceWith(String newReplacement)
    {
        return new CharsetDecoder(this.internalCharsetDecoder.replaceWith(newReplacement));
    }

    /**
     * Returns a new wrapper around the same decoder, now cleared. Call it before decoding a new
     * input incrementally.
     */
    public CharsetDecoder reset()
    {
        return new CharsetDecoder(this.internalCharsetDecoder.reset());
    }

    public CodingErrorAction unmappableCharacterAction()
    {
        return new CodingErrorAction(this.internalCharsetDecoder.unmappableCharacterAction());
    }

    @Override
    public java.nio.charset.CharsetDecoder unbox()
    {
        return this.internalCharsetDecoder;
    }
}
