/*
 * Encodes the characters of a reader into bytes on demand. read serves bytes from a byte buffer;
 * when it runs dry, fill reads more characters, encodes them and, once the reader ends, flushes
 * the encoder. Three flags record that sequence: reader exhausted, encoder flushing, encoder done.
 */
package nut.java.portable.lib.common.io.core;

import java.io.InputStream;
import java.io.Reader;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CodingErrorAction;

import nut.java.portable.lib.common.core._I;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.lib.common.lite.outer.io._L_HandlerIO;
import nut.java.portable.reflect.common.API;
import nut.java.portable.reflect.common.APIClass;

/**
 * An {@link InputStream} of the characters of a {@link Reader} encoded in a charset.
 */
@API
@APIClass
public class APIReaderInputStream extends InputStream implements _I, _IBox<Reader> {
    private final Reader internalReader;
    private final java.nio.charset.CharsetEncoder encoder;
    private final CharBuffer chars = CharBuffer.allocate(1024).flip();
    private final ByteBuffer bytes = ByteBuffer.allocate(4096).flip();
    private boolean endOfInput;
    private boolean flushing;
    private boolean finished;

    public APIReaderInputStream(Reader internalReader, Charset charset) {
        this.internalReader = _HandlerObject.requireNonNull(internalReader);
        this.encoder = charset.unbox().newEncoder()
                .onMalformedInput(CodingErrorAction.REPLACE)
                .onUnmappableCharacter(CodingErrorAction.REPLACE);
    }

    @Override
    public Reader unbox() {
        return internalReader;
    }

    @Override
    public int read() {
        final byte[] b = new byte[1];
        // Masking with 0xff maps the byte to 0..255, so a byte of -1 reads as 255 and is not taken
        // for the end.
        return read(b, 0, 1) == _L_HandlerIO.EOF ? -1 : b[0] & 0xff;
    }

    @Override
    public int read(byte[] b, int off, int len) {
        if (len == 0) {
            return 0;
        }
        // A fill may leave the byte buffer empty, so this repeats until bytes appear or the
        // encoder is finished.
        while (!bytes.hasRemaining()) {
            if (finished) {
                return -1;
            }
            fill();
        }
        final int n = Math.min(len, bytes.remaining());
        bytes.get(b, off, n);
        return n;
    }

    @Override
    public void close() {
        _IInReader.CLOSER.perform(internalReader);
    }

    /**
     * Reads more characters and encodes them into the byte buffer.
     */
    protected void fill() {
        bytes.clear();
        if (!endOfInput) {
            // compact keeps characters the encoder left unconsumed, such as half of a surrogate
            // pair, ahead of the new ones; flip returns to read mode.
            chars.compact();
            endOfInput = _IInReader.CHAR_BUFFER_READER.exec(internalReader, chars) == _L_HandlerIO.EOF;
            chars.flip();
        }
        // The encoder must get endOfInput true until it underflows with all characters used, and
        // only then be flushed.
        if (!flushing) {
            flushing = encoder.encode(chars, bytes, endOfInput).isUnderflow() && endOfInput;
        }
        if (flushing) {
            // flush may overflow a full byte buffer; finished stays false and the next fill
            // flushes again.
            finished = encoder.flush(bytes).isUnderflow();
        }
        bytes.flip();
    }
}
