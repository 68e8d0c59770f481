/*
 * Builds digest streams by adapting the library stream to java.io with APIOutputStream or
 * APIInputStream. The adapted stream is wrapped in the JDK digest stream bound to the given
 * Digest's MessageDigest. The result is an anonymous subclass that returns that JDK stream from
 * unbox and the same Digest from digest().
 */
package nut.java.portable.lib.common.security.core;

import java.security.DigestInputStream;
import java.security.DigestOutputStream;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.io.core.APIInputStream;
import nut.java.portable.lib.common.io.core.APIOutputStream;
import nut.java.portable.lib.common.io.core._IInStream;
import nut.java.portable.lib.common.io.core._IOutStream;
import nut.java.portable.lib.common.lite.io.core._L_IInStream;
import nut.java.portable.lib.common.lite.io.core._L_IOutStream;
import nut.java.portable.reflect.common.API;

@API
public class _ConcreteCryptoFactory extends _Object implements _ICryptoFactory
{
    @Override
    public DigestOutStream newDigestOutStream(_IOutStream stream, Digest digest)
    {
        // The JDK stream shares the Digest's own MessageDigest, so bytes written update the
        // caller's Digest, which can then be read back through digest(). A null digest fails here
        // on unbox.
        DigestOutputStream internalOutputStream = new DigestOutputStream(
            new APIOutputStream(stream), digest.unbox());
        return new DigestOutStream()
        {
            @Override
            public Digest digest()
            {
                return digest;
            }
            
            // Directives pass through unchanged, so writes reach the digest stream without being
            // rewritten.
            @Override
            public _L_IOutStream._IDirective transform(_L_IOutStream._IDirective directive)
            {
                return directive;
            }
            
            @Override
            public DigestOutputStream unbox()
            {
                return internalOutputStream;
            }
        };
    }
    
    @Override
    public DigestInStream newDigestInStream(_IInStream stream, Digest digest)
    {
        // As with the output side, bytes read through this stream update the shared MessageDigest
        // of the given Digest.
        DigestInputStream internalInputStream = new DigestInputStream(new APIInputStream(stream),
            digest.unbox());
        return new DigestInStream()
        {
            @Override
            public Digest digest()
            {
                return digest;
            }
            
            // Both single-byte and byte-array read directives are returned as given, leaving reads
            // unaltered.
            @Override
            public _L_IInStream._IIntDirective transform(_L_IInStream._IIntDirective intDirective)
            {
                return intDirective;
            }
            
            @Override
            public _L_IInStream._IByteArrayDirective transform(
                _L_IInStream._IByteArrayDirective directive)
            {
                return directive;
            }
            
            @Override
            public DigestInputStream unbox()
            {
                return internalInputStream;
            }
        };
    }
}
