/*
 * Decodes bytes written to it into characters and passes them to a writer. Bytes that end in the
 * middle of a character wait in the pending buffer until the next write completes them or close
 * decodes them as final input.
 */
package nut.java.portable.lib.common.io.core;

import java.io.OutputStream;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.CoderResult;

import nut.java.portable.lib.common.core._I;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.reflect.common.API;
import nut.java.portable.reflect.common.APIClass;

/**
 * An {@link OutputStream} that decodes its bytes in a charset and writes the characters to a {@link Writer}.
 */
@API
@APIClass
public class APIWriterOutputStream extends OutputStream implements _I, _IBox<Writer> {
    private final Writer internalWriter;
    private final java.nio.charset.CharsetDecoder decoder;
    /** Bytes of a character that is not complete yet. */
    private final ByteBuffer pending = ByteBuffer.allocate(16);
    private final CharBuffer chars = CharBuffer.allocate(1024);

    public APIWriterOutputStream(Writer internalWriter, Charset charset) {
        this.internalWriter = _HandlerObject.requireNonNull(internalWriter);
        this.decoder = charset.unbox().newDecoder()
                .onMalformedInput(CodingErrorAction.REPLACE)
                .onUnmappableCharacter(CodingErrorAction.REPLACE);
    }

    @Override
    public Writer unbox() {
        return internalWriter;
    }

    @Override
    public void write(int b) {
        write(new byte[]{(byte) b}, 0, 1);
    }

    @Override
    public void write(byte[] b, int off, int len) {
        // in holds the pending bytes first, then the new ones, so a character split across writes
        // decodes whole: in UTF-8, writing 0xC3 then 0xA9 leaves 0xC3 pending, and the second call
        // decodes both to 'é'.
        final ByteBuffer in = ByteBuffer.allocate(pending.position() + len);
        in.put(pending.flip()).put(b, off, len).flip();
        pending.clear();
        decode(in, false);
        // Bytes the decoder could not use yet stay pending.
        pending.put(in);
    }

    @Override
    public void flush() {
        // Only the writer is flushed; pending bytes wait for more input or close.
        _IOutWriter.FLUSHER.perform(internalWriter);
    }

    @Override
    public void close() {
        // With endOfInput true, incomplete leftover bytes decode to the replacement character
        // instead of staying pending.
        decode(pending.flip(), true);
        pending.clear();
        // Each overflow means chars is full, so it is drained before flushing again.
        while (decoder.flush(chars).isOverflow()) {
            drain();
        }
        drain();
        decoder.reset();
        _IOutWriter.CLOSER.perform(internalWriter);
    }

    protected void decode(ByteBuffer in, boolean endOfInput) {
        CoderResult result;
        // decode stops with overflow whenever chars fills, so each round drains chars to the
        // writer and decodes on.
        do {
            result = decoder.decode(in, chars, endOfInput);
            drain();
        } while (result.isOverflow());
    }

    /**
     * Writes the decoded characters to the writer.
     */
    protected void drain() {
        chars.flip();
        if (chars.hasRemaining()) {
            _IOutWriter.CHAR_ARRAY_OFFSET_WRITER.perform(internalWriter, chars.array(), chars.position(), chars.remaining());
        }
        chars.clear();
    }
}
