/*
 * Wraps a java.nio.charset.CharsetEncoder in the same way as the decoder wrapper. Library buffers
 * and actions are unwrapped, the call goes to the held encoder, and results come back as library
 * types. Configuration methods and reset return new wrappers around the one held encoder, so every
 * wrapper sees the same settings and coding state.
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
public class CharsetEncoder extends _Object implements _IBox<java.nio.charset.CharsetEncoder>
{
    /**
     * Lets the checked encode(CharBuffer) be called as a plain function. A
     * CharacterCodingException goes to a transformer given that class and
     * NutCharacterCodingException's constructor, which keeps the source message.
     */
    private static final _IBiFunction<java.nio.charset.CharsetEncoder, CharBuffer, ByteBuffer> ENCODER
            = TryFunctions
            .biFunction(java.nio.charset.CharsetEncoder::encode,
                    ExceptionTransformers
                            .sourceMessage(Clazz.ofLazy(CharacterCodingException.class), NutCharacterCodingException::new));

    private final java.nio.charset.CharsetEncoder internalCharsetEncoder;

    public CharsetEncoder(java.nio.charset.CharsetEncoder internalCharsetEncoder)
    {
        this.internalCharsetEncoder = internalCharsetEncoder;
    }

    public float averageBytesPerChar()
    {
        return this.internalCharsetEncoder.averageBytesPerChar();
    }

    /**
     * Asks the held encoder directly. The NIO encoder answers by encoding a trial value, so this
     * should not be called while an incremental encode is under way.
     */
    public boolean canEncode(char c)
    {
        return this.internalCharsetEncoder.canEncode(c);
    }

    public boolean canEncode(String s)
    {
        return this.internalCharsetEncoder.canEncode(s);
    }

    /**
     * Encodes all remaining chars of in in one call. NIO resets, encodes and flushes internally,
     * and it fails through ENCODER on malformed or unmappable input when the action is REPORT.
     */
    public nut.java.portable.lib.common.buffer.ByteBuffer encode(nut.java.portable.lib.common.buffer.CharBuffer in)
    {
        return new nut.java.portable.lib.common.buffer.ByteBuffer(ENCODER.exec(this.internalCharsetEncoder, _HandlerObject.requireNonNull(in).unbox()));
    }

    /**
     * Incremental step, following the same protocol as decoding: repeat with endOfInput false,
     * finish with true, then flush into out. UNDERFLOW means more chars are needed and OVERFLOW
     * means out is full. Test the wrapped result with isUnderflow or isOverflow.
     */
    public CoderResult encode(nut.java.portable.lib.common.buffer.CharBuffer in, nut.java.portable.lib.common.buffer.ByteBuffer out, boolean endOfInput)
    {
        _HandlerObject.requireAllNonNull(in, out, endOfInput);
        return new CoderResult(this.internalCharsetEncoder.encode(in.unbox(), out.unbox(), endOfInput));
    }

    public CoderResult flush(nut.java.portable.lib.common.buffer.ByteBuffer out)
    {
        return new CoderResult(this.internalCharsetEncoder.flush(_HandlerObject.requireNonNull(out).unbox()));
    }

    /**
     * Checks whether buffer could serve as a replacement for this encoder's charset. replaceWith
     * relies on the same check and rejects an illegal replacement.
     */
    public boolean isLegalReplacement(byte[] buffer)
    {
        return this.internalCharsetEncoder.isLegalReplacement(buffer);
    }

    public CodingErrorAction malformedInputAction()
    {
        return new CodingErrorAction(this.internalCharsetEncoder.malformedInputAction());
    }

    public float maxBytesPerChar()
    {
        return this.internalCharsetEncoder.maxBytesPerChar();
    }

    /**
     * Unlike the decoder wrapper, this rejects a null newAction through requireNonNull first. The
     * returned wrapper shares the same underlying encoder.
     */
    public CharsetEncoder onMalformedInput(CodingErrorAction newAction)
    {
        return new CharsetEncoder(this.internalCharsetEncoder.onMalformedInput(_HandlerObject.requireNonNull(newAction).unbox()));
    }

    public CharsetEncoder onUnmappableCharacter(CodingErrorAction newAction)
    {
        return new CharsetEncoder(this.internalCharsetEncoder.onUnmappableCharacter(_HandlerObject.requireNonNull(newAction).unbox()));
    }

    public byte[] replacement()
    {
        return this.internalCharsetEncoder.replacement();
    }

    public CharsetEncoder replaceWith(byte[] newReplacement)
    {
        return new CharsetEncoder(this.internalCharsetEncoder.replaceWith(newReplacement));
    }

    public CharsetEncoder reset()
    {
        // Clears the encoder's state so a new incremental encode can start, and returns a new
        // wrapper around that same encoder.
        return new CharsetEncoder(this.internalCharsetEncoder.reset());
    }

    public CodingErrorAction unmappableCharacterAction()
    {
        return new CodingErrorAction(this.internalCharsetEncoder.unmappableCharacterAction());
    }

    @Override
    public java.nio.charset.CharsetEncoder unbox()
    {
        return this.internalCharsetEncoder;
    }
}
