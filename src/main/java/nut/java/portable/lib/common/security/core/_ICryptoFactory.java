/*
 * Contract for creating digest streams. Implementors provide the Digest-based constructors, and
 * the Algorithm overloads build a fresh Digest on every call through Digest.instance, so each such
 * stream has its own hashing state.
 */
package nut.java.portable.lib.common.security.core;

import nut.java.portable.lib.common.core._IFactory;
import nut.java.portable.lib.common.io.core._IInStream;
import nut.java.portable.lib.common.io.core._IOutStream;

public interface _ICryptoFactory extends _IFactory
{
    DigestOutStream newDigestOutStream(_IOutStream stream, Digest digest);
    
    DigestInStream newDigestInStream(_IInStream stream, Digest digest);
    
    default DigestOutStream newDigestOutStream(_IOutStream stream, Digest.Algorithm algorithm)
    {
        return newDigestOutStream(stream, Digest.instance(algorithm));
    }
    
    default DigestInStream newDigestInStream(_IInStream stream, Digest.Algorithm algorithm)
    {
        return newDigestInStream(stream, Digest.instance(algorithm));
    }
}
