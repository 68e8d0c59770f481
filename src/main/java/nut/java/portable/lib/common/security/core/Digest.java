/*
 * Wraps a MessageDigest chosen from a fixed set of named algorithms. update calls feed data, and
 * digest calls finish the hash, after which the underlying MessageDigest starts over. Array and
 * buffer arguments are null-checked before being passed on. Checked JDK exceptions from lookup and
 * from digesting into a buffer are rethrown as library exceptions.
 */
package nut.java.portable.lib.common.security.core;

import java.security.DigestException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import nut.java.portable.lib.common.buffer.ByteBuffer;
import nut.java.portable.lib.common.core.Order;
import nut.java.portable.lib.common.core._Enum;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.function.ExceptionTransformers;
import nut.java.portable.lib.common.function.TryFunctions;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.exception.NutDigestException;
import nut.java.portable.lib.common.lite.lite.exception.NutNoSuchAlgorithmException;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.lib.common.lite.lite.function.core._IFunction;
import nut.java.portable.lib.common.lite.lite.function.tetra._IToIntTetraFunction;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.reflect.common.API;

@API
public class Digest extends _Object implements _IBox<MessageDigest>
{
    /**
     * Each key is the standard algorithm name handed to MessageDigest.getInstance.
     */
    public static class Algorithm extends _Enum
    {
        public static final Algorithm SHA_256 = new Algorithm("SHA-256");
        public static final Algorithm SHA_384 = new Algorithm("SHA-384");
        public static final Algorithm SHA_512 = new Algorithm("SHA-512");
        public static final Algorithm SHA3_256 = new Algorithm("SHA3-256");
        public static final Algorithm SHA3_512 = new Algorithm("SHA3-512");
        
        @Order(1)
        private final String key;
        
        protected Algorithm(String key)
        {
            this.key = key;
        }
        
        public String key()
        {
            return key;
        }
    }
    
    /**
     * Converts the checked NoSuchAlgorithmException from getInstance into a
     * NutNoSuchAlgorithmException carrying the source message, built once and shared by every
     * instance call.
     */
    private static final _IFunction<String, MessageDigest> INSTANCE_GETTER = TryFunctions
        .function(MessageDigest::getInstance, ExceptionTransformers
            .sourceMessage(Clazz.ofLazy(NoSuchAlgorithmException.class),
                NutNoSuchAlgorithmException::new));
    /**
     * Wraps digest(byte[], int, int) so a DigestException becomes a NutDigestException. The
     * MessageDigest is the first argument, and offset and length are boxed as Integer.
     */
    private static final _IToIntTetraFunction<MessageDigest, byte[], Integer, Integer> DIGESTER =
        TryFunctions
            .toIntTetraFunction(MessageDigest::digest, ExceptionTransformers
                .sourceMessage(Clazz.ofLazy(DigestException.class), NutDigestException::new));
    
    private final MessageDigest internalDigest;
    
    public Digest(MessageDigest internalDigest)
    {
        this.internalDigest = internalDigest;
    }
    
    /**
     * A null algorithm is rejected by the handler, and an algorithm no provider supports surfaces
     * as NutNoSuchAlgorithmException.
     */
    public static Digest instance(Algorithm algorithm)
    {
        return new Digest(
            INSTANCE_GETTER.exec(_HandlerObject.requireNonNull(algorithm).key()));
    }
    
    /**
     * Compares the two digests by content rather than by reference.
     */
    public static boolean isEqual(byte[] digestA, byte[] digestB)
    {
        return MessageDigest.isEqual(digestA, digestB);
    }
    
    /**
     * Maps the name the MessageDigest reports, such as "SHA-256", back to a constant through
     * Clazz.valueOf, so the result depends on how that lookup matches the name.
     */
    public Algorithm algorithm()
    {
        return Clazz.of(Algorithm.class).valueOf(internalDigest.getAlgorithm());
    }
    
    public int digestLength()
    {
        return internalDigest.getDigestLength();
    }
    
    /**
     * Finishing the hash resets the MessageDigest, so a second call with no updates in between
     * returns the hash of empty input.
     */
    public byte[] digest()
    {
        return internalDigest.digest();
    }
    
    public byte[] digest(byte[] input)
    {
        return internalDigest.digest(_HandlerObject.requireNonNull(input));
    }
    
    /**
     * Writes the hash into buf starting at offset and returns the number of bytes written. len
     * must be at least digestLength, for example 32 for SHA-256, or the resulting DigestException
     * is rethrown as NutDigestException.
     */
    public int digest(byte[] buf, int offset, int len)
    {
        return DIGESTER.exec(
            internalDigest,
            _HandlerObject.requireNonNull(buf),
            offset,
            len);
    }
    
    /**
     * Discards all data fed in since the last digest or reset.
     */
    public void reset()
    {
        internalDigest.reset();
    }
    
    public void update(byte input)
    {
        internalDigest.update(input);
    }
    
    public void update(byte[] input)
    {
        internalDigest.update(_HandlerObject.requireNonNull(input));
    }
    
    public void update(byte[] input, int offset, int len)
    {
        internalDigest.update(_HandlerObject.requireNonNull(input), offset, len);
    }
    
    /**
     * The library buffer is unboxed to a java.nio ByteBuffer, whose bytes from position to limit
     * are consumed by the update.
     */
    public void update(ByteBuffer input)
    {
        internalDigest.update(_HandlerObject.requireNonNull(input)
            .unbox());
    }
    
    @Override
    public MessageDigest unbox()
    {
        return internalDigest;
    }
    
    @Override
    public String toString()
    {
        return internalDigest.toString();
    }
}
