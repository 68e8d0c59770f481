/*
 * Contract for a wrapped arbitrary-precision integer: unbox yields the java.math.BigInteger held,
 * and instances compare with one another through Comparable. Arithmetic, bitwise and modular
 * operations take and return this interface type, so each implementation decides how results are
 * built; conversions give primitives, byte arrays or strings in a chosen radix.
 */
package nut.java.portable.lib.common.lite.math;

import nut.java.portable.lib.common.lite.core._L_I;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.lib.common.lite.lite.function.core._IComparable;

public interface _L_IBigInteger extends _L_I, _IBox<java.math.BigInteger>, _IComparable<_L_IBigInteger> {

    _L_IBigInteger abs();

    _L_IBigInteger addOne();

    /**
     * Binary operations accept another _L_IBigInteger, not a raw BigInteger, keeping values inside
     * the wrapper.
     */
    _L_IBigInteger add(_L_IBigInteger val);

    _L_IBigInteger and(_L_IBigInteger val);

    _L_IBigInteger andNot(_L_IBigInteger val);

    int bitCount();

    int bitLength();

    byte byteValue();

    _L_IBigInteger clearBit(int n);

    _L_IBigInteger divide(_L_IBigInteger val);

    /**
     * Like sqrtAndRemainder, gives its results as an array of the interface type.
     */
    _L_IBigInteger[] divideAndRemainder(_L_IBigInteger val);

    double doubleValue();

    _L_IBigInteger flipBit(int n);

    float floatValue();

    _L_IBigInteger gcd(_L_IBigInteger val);

    int lowestSetBit();

    int intValue();

    int intValueExact();

    boolean isProbablePrime(int certainty);

    long longValue();

    long longValueExact();

    _L_IBigInteger max(_L_IBigInteger val);

    _L_IBigInteger min(_L_IBigInteger val);

    _L_IBigInteger mod(_L_IBigInteger m);

    _L_IBigInteger modInverse(_L_IBigInteger m);

    _L_IBigInteger modPow(_L_IBigInteger exponent, _L_IBigInteger m);

    _L_IBigInteger multiply(_L_IBigInteger val);

    _L_IBigInteger negate();

    _L_IBigInteger nextProbablePrime();

    _L_IBigInteger not();

    _L_IBigInteger or(_L_IBigInteger val);

    _L_IBigInteger pow(int exponent);

    _L_IBigInteger remainder(_L_IBigInteger val);

    _L_IBigInteger setBit(int n);

    _L_IBigInteger shiftLeft(int n);

    _L_IBigInteger shiftSignedRight(int n);

    short shortValue();

    int signum();

    _L_IBigInteger sqrt();

    _L_IBigInteger[] sqrtAndRemainder();

    _L_IBigInteger subtract(_L_IBigInteger val);

    _L_IBigInteger subtractOne();

    boolean testBit(int n);

    byte[] toByteArray();

    String toString(int radix);

    String toStringUppercase(int radix);

    _L_IBigInteger xor(_L_IBigInteger val);
}
