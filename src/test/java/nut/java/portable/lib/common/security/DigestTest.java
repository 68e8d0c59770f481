/*
 * Checks SHA-256 through the library digest wrapper and a digest out stream. The digest of abc
 * starts with a known hex prefix, and the digest reports its algorithm. Bytes written through a
 * digest stream over a null sink give the same digest as hashing them directly.
 */
package nut.java.portable.lib.common.security;

import java.nio.charset.StandardCharsets;
import java.util.HexFormat;

import nut.java.portable.lib.common.LibraryTest;
import nut.java.portable.lib.common.io.core._IOutStream;
import nut.java.portable.lib.common.io.handler._HandlerIO;
import nut.java.portable.lib.common.security.core.Digest;
import nut.java.portable.lib.common.security.core.DigestOutStream;
import nut.java.portable.lib.common.security.handler._HandlerCrypto;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class DigestTest extends LibraryTest {

    private static final byte[] ABC = "abc".getBytes(StandardCharsets.UTF_8);

    @Test
    void sha256OfAbcIsTheKnownValue() {
        final Digest digest = Digest.instance(Digest.Algorithm.SHA_256);
        // Only the leading eight hex digits are compared.
        assertTrue(HexFormat.of().formatHex(digest.digest(ABC)).startsWith("ba7816bf"));
        assertSame(Digest.Algorithm.SHA_256, digest.algorithm());
    }

    @Test
    void aDigestOutStreamDigestsWhatPassesThrough() {
        // The null out stream discards the bytes, so the digest is the only trace of what was
        // written.
        final DigestOutStream out = _HandlerCrypto.factory().newDigestOutStream(_HandlerIO.factory().newNullOutStream(), Digest.Algorithm.SHA_256);
        out.write(_IOutStream.Directives.byteArray(ABC));
        // The stream's accumulated digest must equal a one-shot digest of the same three bytes.
        assertArrayEquals(Digest.instance(Digest.Algorithm.SHA_256).digest(ABC), out.digest().digest());
    }
}
