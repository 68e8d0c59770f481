/*
 * Wraps a java.math.BigInteger in an immutable value of the library's own number type, so code
 * written against _L_IBigInteger can do arbitrary-precision arithmetic. Each operation unboxes its
 * argument with unbox(), calls the matching java.math.BigInteger method and wraps the result in a
 * new instance, leaving the receiver unchanged. Constructors and probablePrime likewise unwrap
 * _IRandom sources to the generator the java class expects. The exact int and long conversions
 * turn the library's ArithmeticException into NutArithmeticException. Equality, hashing and
 * ordering all rest on the wrapped value alone.
 */
package nut.java.portable.lib.common.math;

import nut.java.portable.lib.common.core._ISerializable;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.lite.lite.exception.NutArithmeticException;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.lib.common.lite.math._L_IBigInteger;
import nut.java.portable.lib.common.lite.outer.handler._L_HandlerObject;
import nut.java.portable.lib.common.lite.outer.util.array._L_HandlerArray;
import nut.java.portable.lib.common.lite.outer.util.optional._L_HandlerOptional;
import nut.java.portable.lib.common.random.core._IRandom;
import nut.java.portable.reflect.common.API;

@API
public class BigInteger extends _Object implements _L_IBigInteger, _ISerializable {
  /**
   * Certainty in the sense of isProbablePrime: a larger value lowers the chance that a composite
   * passes, at the cost of more testing rounds.
   */
  public static final int DEFAULT_CERTAINTY = 256;
  /**
   * Constants can be shared freely because every method returns a new instance instead of changing
   * this one.
   */
  public static final BigInteger ZERO = new BigInteger(java.math.BigInteger.ZERO);
  public static final BigInteger ONE = new BigInteger(java.math.BigInteger.ONE);
  public static final BigInteger TWO = new BigInteger(java.math.BigInteger.TWO);
  public static final BigInteger EIGHT = new BigInteger(java.math.BigInteger.valueOf(8L));
  public static final BigInteger TEN = new BigInteger(java.math.BigInteger.TEN);
  public static final BigInteger SIXTEEN = new BigInteger(java.math.BigInteger.valueOf(16L));
  public static final BigInteger HUNDRED = new BigInteger(java.math.BigInteger.valueOf(100L));
  public static final BigInteger THOUSAND = new BigInteger(java.math.BigInteger.valueOf(1_000L));
  public static final BigInteger MILLION = new BigInteger(java.math.BigInteger.valueOf(1_000_000L));
  public static final BigInteger BILLION = new BigInteger(java.math.BigInteger.valueOf(1_000_000_000L));

  /**
   * Every arithmetic result passes through this constructor, and it rejects null, so a wrapped
   * value is never null.
   */
  public BigInteger(final java.math.BigInteger internalBigInteger) {
    this.internalBigInteger = _HandlerObject.requireNonNull(internalBigInteger);
  }

  /**
   * Reads val as a big-endian two's-complement number, e.g. {0x00, (byte) 0x80} gives 128 and
   * {(byte) 0x80} gives -128.
   */
  public BigInteger(final byte[] val) {
    internalBigInteger = new java.math.BigInteger(val);
  }

  public BigInteger(final byte[] val, final int off, final int len) {
    internalBigInteger = new java.math.BigInteger(val, off, len);
  }

  /**
   * Here magnitude is unsigned big-endian and signum (-1, 0 or 1) sets the sign, so (-1, {(byte)
   * 0x80}) gives -128.
   */
  public BigInteger(final int signum, final byte[] magnitude) {
    internalBigInteger = new java.math.BigInteger(signum, magnitude);
  }

  public BigInteger(final int signum, final byte[] magnitude, final int off, final int len) {
    internalBigInteger = new java.math.BigInteger(
      signum,
      magnitude,
      off,
      len
    );
  }

  /**
   * Builds a random probable prime of exactly bitLength bits; a larger certainty makes a composite
   * result less likely.
   */
  public BigInteger(final int bitLength, final int certainty, final _IRandom rnd) {
    _HandlerObject.requireNonNull(rnd);
    internalBigInteger = new java.math.BigInteger(bitLength, certainty, rnd.unbox());
  }

  /**
   * Picks uniformly from 0 to 2^numBits - 1, so numBits 3 yields a value in 0..7.
   */
  public BigInteger(final int numBits, final _IRandom rnd) {
    _HandlerObject.requireNonNull(rnd);
    internalBigInteger = new java.math.BigInteger(numBits, rnd.unbox());
  }

  /**
   * The text goes through _HandlerString.stripUnderscores before decimal parsing, so the java
   * parser sees only what that step returns.
   */
  public BigInteger(final String val) {
    _HandlerObject.requireNonNull(val);
    internalBigInteger = new java.math.BigInteger(_HandlerString.stripUnderscores(val));
  }

  /**
   * Same stripping step, then parsing in the given radix, e.g. ("ff", 16) gives 255.
   */
  public BigInteger(final String val, final int radix) {
    _HandlerObject.requireNonNull(val);
    internalBigInteger = new java.math.BigInteger(_HandlerString.stripUnderscores(val), radix);
  }

  /**
   * The java method picks its own certainty; it returns a composite with probability at most
   * 2^-100.
   */
  public static BigInteger probablePrime(final int bitLength, final _IRandom rnd) {
    _HandlerObject.requireNonNull(rnd);
    return new BigInteger(java.math.BigInteger.probablePrime(bitLength, rnd.unbox()));
  }

  public static BigInteger valueOf(final int val) {
    // Widens to long so both overloads share one path.
    return valueOf((long) val);
  }

  public static BigInteger valueOf(final long val) {
    return new BigInteger(java.math.BigInteger.valueOf(val));
  }

  @Override
  public java.math.BigInteger unbox() {
    return internalBigInteger;
  }

  @Override
  public BigInteger abs() {
    return new BigInteger(internalBigInteger.abs());
  }

  @Override
  public BigInteger addOne() {
    return add(ONE);
  }

  @Override
  public BigInteger add(final _L_IBigInteger val) {
    // Binary operations follow one pattern: the operand is null-checked, then unboxed, and the
    // result is a fresh wrapper.
    _HandlerObject.requireNonNull(val);
    return new BigInteger(internalBigInteger.add(val.unbox()));
  }

  @Override
  public BigInteger and(final _L_IBigInteger val) {
    _HandlerObject.requireNonNull(val);
    return new BigInteger(internalBigInteger.and(val.unbox()));
  }

  @Override
  public BigInteger andNot(final _L_IBigInteger val) {
    _HandlerObject.requireNonNull(val);
    return new BigInteger(internalBigInteger.andNot(val.unbox()));
  }

  @Override
  public int bitCount() {
    return internalBigInteger.bitCount();
  }

  /**
   * Excludes the sign bit: 255 and -256 both give 8.
   */
  @Override
  public int bitLength() {
    return internalBigInteger.bitLength();
  }

  /**
   * Keeps the low-order 8 bits, so 300 becomes 44.
   */
  @Override
  public byte byteValue() {
    return internalBigInteger.byteValue();
  }

  @Override
  public BigInteger clearBit(final int n) {
    return new BigInteger(internalBigInteger.clearBit(n));
  }

  @Override
  public BigInteger divide(final _L_IBigInteger val) {
    _HandlerObject.requireNonNull(val);
    return new BigInteger(internalBigInteger.divide(val.unbox()));
  }

  @Override
  public BigInteger[] divideAndRemainder(final _L_IBigInteger val) {
    // The java call returns {quotient, remainder}; _L_HandlerArray.box wraps each element through
    // the java-value constructor into a new array in the same order, so 7 by 2 gives [3, 1] and -7
    // by 2 gives [-3, -1].
    return _L_HandlerArray.box(internalBigInteger.divideAndRemainder(val.unbox()), BigInteger::new, BigInteger[]::new);
  }

  @Override
  public double doubleValue() {
    return internalBigInteger.doubleValue();
  }

  @Override
  public BigInteger flipBit(final int n) {
    return new BigInteger(internalBigInteger.flipBit(n));
  }

  @Override
  public float floatValue() {
    return internalBigInteger.floatValue();
  }

  @Override
  public BigInteger gcd(final _L_IBigInteger val) {
    return new BigInteger(internalBigInteger.gcd(val.unbox()));
  }

  /**
   * Index of the rightmost one bit: 12 (0b1100) gives 2, and zero gives -1.
   */
  @Override
  public int lowestSetBit() {
    return internalBigInteger.getLowestSetBit();
  }

  @Override
  public int intValue() {
    return internalBigInteger.intValue();
  }

  @Override
  public int intValueExact() {
    // The java method throws ArithmeticException outside int range (e.g. 2^31); the catch rethrows
    // NutArithmeticException with the key "big.integer.int.range" and the original exception.
    try {
      return internalBigInteger.intValueExact();
    } catch(final ArithmeticException e) {
      throw _HandlerException.newOptionInstance(
        NutArithmeticException::new,
        "big.integer.int.range",
        e
      );
    }
  }

  @Override
  public boolean isProbablePrime(final int certainty) {
    return internalBigInteger.isProbablePrime(certainty);
  }

  @Override
  public long longValue() {
    return internalBigInteger.longValue();
  }

  @Override
  public long longValueExact() {
    // Same translation for long range, triggered from 2^63 upward.
    try {
      return internalBigInteger.longValueExact();
    } catch(final ArithmeticException e) {
      throw _HandlerException.newOptionInstance(
        NutArithmeticException::new,
        "big.integer.long.range",
        e
      );
    }
  }

  @Override
  public BigInteger max(final _L_IBigInteger val) {
    _HandlerObject.requireNonNull(val);
    return new BigInteger(internalBigInteger.max(val.unbox()));
  }

  @Override
  public BigInteger min(final _L_IBigInteger val) {
    _HandlerObject.requireNonNull(val);
    return new BigInteger(internalBigInteger.min(val.unbox()));
  }

  @Override
  public BigInteger mod(final _L_IBigInteger m) {
    _HandlerObject.requireNonNull(m);
    // Unlike remainder, m must be positive and the result is never negative: -7 mod 3 gives 2.
    return new BigInteger(internalBigInteger.mod(m.unbox()));
  }

  @Override
  public BigInteger modInverse(final _L_IBigInteger m) {
    _HandlerObject.requireNonNull(m);
    // Finds x with this*x ≡ 1 (mod m), e.g. 3 mod 7 gives 5; the java method throws
    // ArithmeticException when m is not positive or no inverse exists.
    return new BigInteger(internalBigInteger.modInverse(m.unbox()));
  }

  @Override
  public BigInteger modPow(final _L_IBigInteger exponent, final _L_IBigInteger m) {
    // Both operands are checked in one call before either is unboxed.
    _HandlerObject.requireAllNonNull(new _L_IBigInteger[] {exponent, m});
    return new BigInteger(internalBigInteger.modPow(exponent.unbox(), m.unbox()));
  }

  @Override
  public BigInteger multiply(final _L_IBigInteger val) {
    _HandlerObject.requireNonNull(val);
    return new BigInteger(internalBigInteger.multiply(val.unbox()));
  }

  @Override
  public BigInteger negate() {
    return new BigInteger(internalBigInteger.negate());
  }

  @Override
  public BigInteger nextProbablePrime() {
    // First integer above this that is probably prime, e.g. 14 gives 17; the java method throws
    // for negative values.
    return new BigInteger(internalBigInteger.nextProbablePrime());
  }

  @Override
  public BigInteger not() {
    // Two's-complement complement, equal to -this - 1: 5 gives -6.
    return new BigInteger(internalBigInteger.not());
  }

  @Override
  public BigInteger or(final _L_IBigInteger val) {
    _HandlerObject.requireNonNull(val);
    return new BigInteger(internalBigInteger.or(val.unbox()));
  }

  @Override
  public BigInteger pow(final int exponent) {
    return new BigInteger(internalBigInteger.pow(exponent));
  }

  @Override
  public BigInteger remainder(final _L_IBigInteger val) {
    _HandlerObject.requireNonNull(val);
    // The sign follows the dividend: -7 remainder 3 gives -1.
    return new BigInteger(internalBigInteger.remainder(val.unbox()));
  }

  @Override
  public BigInteger setBit(final int n) {
    return new BigInteger(internalBigInteger.setBit(n));
  }

  @Override
  public BigInteger shiftLeft(final int n) {
    return new BigInteger(internalBigInteger.shiftLeft(n));
  }

  @Override
  public BigInteger shiftSignedRight(final int n) {
    // Arithmetic shift that rounds toward negative infinity: -5 shifted by 1 gives -3.
    return new BigInteger(internalBigInteger.shiftRight(n));
  }

  @Override
  public short shortValue() {
    return internalBigInteger.shortValue();
  }

  @Override
  public int signum() {
    return internalBigInteger.signum();
  }

  @Override
  public BigInteger sqrt() {
    // Floor of the square root: 10 gives 3; negative values make the java method throw.
    return new BigInteger(internalBigInteger.sqrt());
  }

  @Override
  public BigInteger[] sqrtAndRemainder() {
    // Wraps the java pair {s, this - s*s}, so 10 gives [3, 1].
    return _L_HandlerArray.box(internalBigInteger.sqrtAndRemainder(), BigInteger::new, BigInteger[]::new);
  }

  @Override
  public BigInteger subtract(final _L_IBigInteger val) {
    _HandlerObject.requireNonNull(val);
    return new BigInteger(internalBigInteger.subtract(val.unbox()));
  }

  @Override
  public BigInteger subtractOne() {
    return subtract(ONE);
  }

  @Override
  public boolean testBit(final int n) {
    return internalBigInteger.testBit(n);
  }

  @Override
  public byte[] toByteArray() {
    // Minimal big-endian two's complement, so 128 needs a leading zero byte: {0x00, (byte) 0x80}.
    return internalBigInteger.toByteArray();
  }

  @Override
  public String toString() {
    return internalBigInteger.toString();
  }

  @Override
  public String toString(final int radix) {
    return internalBigInteger.toString(radix);
  }

  @Override
  public String toStringUppercase(final int radix) {
    // Lower-case digits such as ff (255 in radix 16) are passed through
    // _HandlerString.toUpperCase.
    return _HandlerString.toUpperCase(toString(radix));
  }

  @Override
  public BigInteger xor(final _L_IBigInteger val) {
    _HandlerObject.requireNonNull(val);
    return new BigInteger(internalBigInteger.xor(val.unbox()));
  }

  @Override
  public boolean equals(final Object o) {
    // True when o is this object, or when filterEqualsCast(getClazz()) keeps o and the wrapped
    // values are equal; a null o gives an empty optional and false.
    return this == o || _L_HandlerOptional.ofNullable(o)
      .filterEqualsCast(getClazz())
      .filter(other -> _L_HandlerObject.equals(internalBigInteger, ((BigInteger) other).internalBigInteger))
      .isPresent();
  }

  @Override
  public int hashCode() {
    // Hashes only the wrapped value, the same field that equals compares.
    return _L_HandlerObject.hash(internalBigInteger);
  }

  @Override
  public int compareTo(final _L_IBigInteger o) {
    // A null o is mapped to null before reaching the java compareTo; otherwise its wrapped value
    // is compared, giving a negative, zero or positive result.
    return internalBigInteger.compareTo(_L_HandlerOptional.ofNullable(o)
      .map(_IBox::unbox)
      .orElseNull());
  }

  private final java.math.BigInteger internalBigInteger;
}
