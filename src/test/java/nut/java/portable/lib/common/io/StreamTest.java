/*
 * Tests the library's byte and character streams built through the IO factory. It covers a UTF-8
 * round trip through layered writers and readers, the charset encoder and decoder, the mismatch
 * service on inputs longer than 8192 bytes, closing a writer-backed stream twice, and a level
 * stream box that changes each write.
 */
package nut.java.portable.lib.common.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import nut.java.portable.lib.common.LibraryTest;
import nut.java.portable.lib.common.buffer.ByteBuffer;
import nut.java.portable.lib.common.buffer.CharBuffer;
import nut.java.portable.lib.common.io.core.BoxLevelOutStream;
import nut.java.portable.lib.common.io.core.ByteArrayOutStream;
import nut.java.portable.lib.common.io.core.Charset;
import nut.java.portable.lib.common.io.core.CharsetDecoder;
import nut.java.portable.lib.common.io.core.CharsetEncoder;
import nut.java.portable.lib.common.io.core.CommonLevelOutStream;
import nut.java.portable.lib.common.io.core.StringOutWriter;
import nut.java.portable.lib.common.io.core._IIOFactory;
import nut.java.portable.lib.common.io.core._IInReader;
import nut.java.portable.lib.common.io.core._ILevelOutStream;
import nut.java.portable.lib.common.io.core._IOutStream;
import nut.java.portable.lib.common.io.core._IOutWriter;
import nut.java.portable.lib.common.io.exception.NutCharacterCodingException;
import nut.java.portable.lib.common.io.handler._HandlerIO;
import nut.java.portable.lib.common.lite.io.core._L_IOutStream;
import nut.java.portable.lib.common.lite.outer.io._L_HandlerOut;
import org.junit.jupiter.api.Test;

class StreamTest extends LibraryTest {

    /**
     * One factory is shared by all tests to build every stream and writer.
     */
    private static final _IIOFactory IO = _HandlerIO.factory();

    @Test
    void utf8RoundTripThroughTeeBufferedAndSynchronizedStreams() {
        ByteArrayOutStream bytes = IO.newByteArrayOutStream();
        StringOutWriter copy = IO.newStringOutWriter();
        // The tee sends each write both to the synchronized, buffered, UTF-8 encoding chain and to
        // copy. The buffer size of 2 is smaller than the text. Try-with-resources closes the
        // writer before bytes is checked.
        try (_IOutWriter writer = IO.newTeeOutWriter(IO.newSynchronizedOutWriter(IO.newBufferedOutWriter(IO.newOutStreamOutWriter(bytes, Charset.UTF_8), 2)), copy)) {
            writer.write(_IOutWriter.Directives.string("héllo €"));
        }
        assertEquals("héllo €", copy.toString());
        // "héllo €" has 7 chars. h, l, l, o and the space take 1 byte each, é takes 2 and € takes
        // 3, so 5 + 2 + 3 = 10 bytes.
        assertEquals(10, bytes.toByteArray().length);
        // The reader mirrors the writer's layers, decoding the same bytes back with UTF-8.
        try (_IInReader reader = IO.newSynchronizedInReader(IO.newBufferedInReader(IO.newInStreamInReader(IO.newByteArrayInStream(bytes.toByteArray()), Charset.UTF_8), 2))) {
            assertEquals("héllo €", reader.readString());
        }
    }

    @Test
    void charsetEncoderAndDecoderRoundTripAndRefuseMalformedInput() {
        CharsetEncoder encoder = new CharsetEncoder(Charset.UTF_8.unbox().newEncoder());
        CharsetDecoder decoder = new CharsetDecoder(Charset.UTF_8.unbox().newDecoder());
        assertEquals("é€", decoder.decode(encoder.encode(new CharBuffer(java.nio.CharBuffer.wrap("é€")))).unbox().toString());
        // 0xC3 alone is a UTF-8 lead byte with no continuation byte, so decoding it must raise the
        // coding exception.
        assertThrows(NutCharacterCodingException.class, () -> decoder.decode(new ByteBuffer(java.nio.ByteBuffer.wrap(new byte[]{(byte) 0xC3}))));
    }

    @Test
    void mismatchGivesTheFirstDifferingByteEvenPastTheFirstBuffer() {
        // 9000 chars is longer than the 8192 used in the equal case, so a difference can sit past
        // the first 8192 bytes.
        String longText = "a".repeat(9000);
        // The result is the index of the first differing byte. When one input is a prefix of the
        // other, as with "ab" and "abc", it is the shorter length, 2. Equal inputs give -1.
        assertEquals(2, mismatch("abc", "abd"));
        assertEquals(2, mismatch("ab", "abc"));
        assertEquals(-1, mismatch("", ""));
        assertEquals(-1, mismatch(longText.substring(0, 8192), longText.substring(0, 8192)));
        // The right side is 8999 'a's followed by 'b', so the only difference is at the last
        // index, 8999.
        assertEquals(8999, mismatch(longText, longText.substring(1) + "b"));
    }

    private static long mismatch(String left, String right) {
        return _HandlerIO.service().mismatch(IO.newByteArrayInStream(left.getBytes()), IO.newByteArrayInStream(right.getBytes()));
    }

    @Test
    void aWriterStreamClosedTwiceClosesOnce() {
        StringOutWriter text = IO.newStringOutWriter();
        var stream = IO.newOutWriterOutStream(text, Charset.UTF_8);
        // The two UTF-8 bytes of é must come out as one char in text, and the second close must
        // not change it.
        stream.write(_IOutStream.Directives.byteArray("é".getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        stream.close();
        stream.close();
        assertEquals("é", text.toString());
    }

    @Test
    void aBoxedLevelStreamTransformsAWriteWithAnExplicitLevel() {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        // The inner stream reports INFO level, writes into bytes and passes directives through
        // unchanged.
        CommonLevelOutStream stream = new CommonLevelOutStream() {
            public int getLevel() { return _L_HandlerOut.INFO_LEVEL; }
            public void setLevel(int level) { }
            public boolean isLevelShared() { return false; }
            public java.io.OutputStream unbox() { return bytes; }
            public _L_IOutStream._IDirective transform(_L_IOutStream._IDirective directive) { return directive; }
        };
        // The box overrides transform to put a '>' byte before every directive it writes.
        var box = new BoxLevelOutStream<_ILevelOutStream>(stream) {
            @Override
            public _L_IOutStream._IDirective transform(_L_IOutStream._IDirective directive) {
                return _IOutStream.Directives.chain(_IOutStream.Directives.singleByte('>'), directive);
            }
        };
        // Writing with an explicit level still goes through the box's transform, giving ">a".
        box.write(_L_HandlerOut.INFO_LEVEL, _IOutStream.Directives.byteArray("a".getBytes()));
        assertEquals(">a", bytes.toString());
    }
}
