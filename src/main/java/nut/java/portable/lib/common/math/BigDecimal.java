/*
 * Wraps an immutable java.math.BigDecimal so callers work through the _L_IBigDecimal contract
 * instead of the JDK type. Constructors and the static valueOf methods build the wrapped value
 * once, and the final field keeps it fixed. Arithmetic methods unbox their _L_IBigDecimal,
 * _L_IMathContext and _L_IRoundingMode arguments and call the matching java.math method. Decimal
 * results are wrapped in a new instance, and integer results in this package's BigInteger. Object
 * arguments go through _HandlerObject.requireNonNull before unboxing. The exact int and long
 * conversions turn failures into NutArithmeticException.
 */
package nut.java.portable.lib.common.math;

import nut.java.portable.lib.common.core._ISerializable;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.lite.lite.exception.NutArithmeticException;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.lib.common.lite.math._L_IBigDecimal;
import nut.java.portable.lib.common.lite.math._L_IMathContext;
import nut.java.portable.lib.common.lite.math._L_IRoundingMode;
import nut.java.portable.lib.common.lite.outer.handler._L_HandlerObject;
import nut.java.portable.lib.common.lite.outer.util.array._L_HandlerArray;
import nut.java.portable.lib.common.lite.outer.util.optional._L_HandlerOptional;
import nut.java.portable.reflect.common.API;

@API
public
class BigDecimal extends _Object implements _L_IBigDecimal, _ISerializable {

    /**
     * Shared constants built once at class load. ZERO, ONE and TEN reuse the java.math constants
     * and the rest come from long values, so every constant has scale 0.
     */
    public static final BigDecimal ZERO = new BigDecimal(java.math.BigDecimal.ZERO);
    public static final BigDecimal ONE = new BigDecimal(java.math.BigDecimal.ONE);
    public static final BigDecimal TWO = new BigDecimal(new java.math.BigDecimal(2L));
    public static final BigDecimal EIGHT = new BigDecimal(new java.math.BigDecimal(8L));
    public static final BigDecimal TEN = new BigDecimal(java.math.BigDecimal.TEN);
    public static final BigDecimal SIXTEEN = new BigDecimal(new java.math.BigDecimal(16L));
    public static final BigDecimal HUNDRED = new BigDecimal(new java.math.BigDecimal(100L));
    public static final BigDecimal THOUSAND = new BigDecimal(new java.math.BigDecimal(1000L));
    public static final BigDecimal MILLION = new BigDecimal(new java.math.BigDecimal(1000000L));
    public static final BigDecimal BILLION = new BigDecimal(new java.math.BigDecimal(1000000000L));

    /**
     * Handed out as is by unbox; because java.math.BigDecimal is immutable, sharing it does not
     * let callers alter this instance.
     */
    private final java.math.BigDecimal internalBigDecimal;

    /**
     * Wraps an existing value without conversion, after passing it through
     * _HandlerObject.requireNonNull.
     */
    public
    BigDecimal(java.math.BigDecimal internalBigDecimal) {
        this.internalBigDecimal = _HandlerObject.requireNonNull(internalBigDecimal);
    }

    /**
     * java.math parses the characters as a decimal literal, so {'1','.','5','0'} gives 1.50 with
     * scale 2.
     */
    public
    BigDecimal(char[] in){
        this.internalBigDecimal = new java.math.BigDecimal(in);
    }

    /**
     * Only in[offset] through in[offset + len - 1] are parsed. java.math throws
     * NumberFormatException when that range lies outside the array or is not a valid number.
     */
    public
    BigDecimal(char[] in, int offset, int len){
        this.internalBigDecimal = new java.math.BigDecimal(in, offset, len);
    }

    /**
     * mc is checked before unbox is called on it, and the parsed value is then rounded to mc's
     * precision.
     */
    public
    BigDecimal(char[] in, int offset, int len, MathContext mc){
        _HandlerObject.requireNonNull(mc);
        this.internalBigDecimal = new java.math.BigDecimal(in, offset, len, mc.unbox());
    }

    public
    BigDecimal(char[] in, MathContext mc){
        _HandlerObject.requireNonNull(mc);
        this.internalBigDecimal = new java.math.BigDecimal(in, mc.unbox());
    }

    /**
     * Keeps the exact binary value of the double, so new BigDecimal(0.1) holds
     * 0.1000000000000000055511151231257827021181583404541015625. By contrast, valueOf(double) goes
     * through Double.toString and gives 0.1.
     */
    public
    BigDecimal(double val){
        this.internalBigDecimal = new java.math.BigDecimal(val);
    }

    public
    BigDecimal(double val, MathContext mc){
        _HandlerObject.requireNonNull(mc);
        this.internalBigDecimal = new java.math.BigDecimal(val, mc.unbox());
    }

    public
    BigDecimal(int val){
        this.internalBigDecimal = new java.math.BigDecimal(val);
    }

    public
    BigDecimal(int val, MathContext mc){
        _HandlerObject.requireNonNull(mc);
        this.internalBigDecimal = new java.math.BigDecimal(val, mc.unbox());
    }

    public
    BigDecimal(long val){
        this.internalBigDecimal = new java.math.BigDecimal(val);
    }

    public
    BigDecimal(long val, MathContext mc){
        _HandlerObject.requireNonNull(mc);
        this.internalBigDecimal = new java.math.BigDecimal(val, mc.unbox());
    }

    /**
     * After the null check, val goes through _HandlerString.stripUnderscores and java.math parses
     * that result. It throws NumberFormatException if the result is not a valid decimal.
     */
    public
    BigDecimal(String val){
        _HandlerObject.requireNonNull(val);
        this.internalBigDecimal = new java.math.BigDecimal(_HandlerString.stripUnderscores(val));
    }

    public
    BigDecimal(String val, MathContext mc){
        _HandlerObject.requireNonNull(val);
        _HandlerObject.requireNonNull(mc);
        this.internalBigDecimal = new java.math.BigDecimal(_HandlerString.stripUnderscores(val), mc.unbox());
    }

    public
    BigDecimal(BigInteger val){
        _HandlerObject.requireNonNull(val);
        this.internalBigDecimal = new java.math.BigDecimal(val.unbox());
    }

    /**
     * The value is unscaledVal times 10 to the power -scale: unscaled 12345 gives 123.45 with
     * scale 2 and 1234500 with scale -2.
     */
    public
    BigDecimal(BigInteger unscaledVal, int scale){
        _HandlerObject.requireNonNull(unscaledVal);
        this.internalBigDecimal = new java.math.BigDecimal(unscaledVal.unbox(), scale);
    }

    public
    BigDecimal(BigInteger unscaledVal, int scale, MathContext mc){
        _HandlerObject.requireNonNull(unscaledVal);
        _HandlerObject.requireNonNull(mc);
        this.internalBigDecimal = new java.math.BigDecimal(unscaledVal.unbox(), scale, mc.unbox());
    }

    public
    BigDecimal(BigInteger val, MathContext mc){
        _HandlerObject.requireNonNull(val);
        _HandlerObject.requireNonNull(mc);
        this.internalBigDecimal = new java.math.BigDecimal(val.unbox(), mc.unbox());
    }

    public static
    BigDecimal valueOf(double val){
        return new BigDecimal(java.math.BigDecimal.valueOf(val));
    }

    public static
    BigDecimal valueOf(long val){
        return new BigDecimal(java.math.BigDecimal.valueOf(val));
    }

    /**
     * Same rule as the two-argument BigInteger constructor, so valueOf(12345, 2) is 123.45.
     */
    public static
    BigDecimal valueOf(long unscaledValue, int scale){
        return new BigDecimal(java.math.BigDecimal.valueOf(unscaledValue, scale));
    }

    /**
     * The int is widened to long and reuses the long factory, so both give identical results.
     */
    public static
    BigDecimal valueOf(int val){
        return BigDecimal.valueOf((long)val);
    }

    public static
    BigDecimal valueOf(int unscaledValue, int scale){
        return BigDecimal.valueOf((long)unscaledValue, scale);
    }


    /**
     * Returns the wrapped field itself, not a copy.
     */
    @Override
    public
    java.math.BigDecimal unbox() {
        return this.internalBigDecimal;
    }

    @Override
    public
    BigDecimal abs() {
        return new BigDecimal(this.internalBigDecimal.abs());
    }

    @Override
    public
    BigDecimal abs(_L_IMathContext mc) {
        _HandlerObject.requireNonNull(mc);
        return new BigDecimal(this.internalBigDecimal.abs(mc.unbox()));
    }

    @Override
    public
    BigDecimal add(_L_IBigDecimal augend) {
        _HandlerObject.requireNonNull(augend);
        return new BigDecimal(this.internalBigDecimal.add(augend.unbox()));
    }

    @Override
    public
    BigDecimal add(_L_IBigDecimal augend, _L_IMathContext mc) {
        _HandlerObject.requireNonNull(augend);
        _HandlerObject.requireNonNull(mc);
        return new BigDecimal(this.internalBigDecimal.add(augend.unbox(), mc.unbox()));
    }

    /**
     * The result has the given scale, rounded by roundingMode: 10 divided by 3 with scale 2 and
     * half-up rounding gives 3.33. Division by zero throws java.math's ArithmeticException
     * untranslated.
     */
    @Override
    public
    BigDecimal divide(_L_IBigDecimal divisor, int scale, _L_IRoundingMode roundingMode) {
        _HandlerObject.requireNonNull(divisor);
        _HandlerObject.requireNonNull(roundingMode);
        return new BigDecimal(this.internalBigDecimal.divide(divisor.unbox(), scale, roundingMode.unbox()));
    }

    @Override
    public
    BigDecimal divide(_L_IBigDecimal divisor, _L_IMathContext mc) {
        _HandlerObject.requireNonNull(divisor);
        _HandlerObject.requireNonNull(mc);
        return new BigDecimal(this.internalBigDecimal.divide(divisor.unbox(), mc.unbox()));
    }

    /**
     * The result keeps this value's scale, so 10 divided by 3 rounded half-up gives 3, while 10.0
     * divided by 3 gives 3.3.
     */
    @Override
    public
    BigDecimal divide(_L_IBigDecimal divisor, _L_IRoundingMode roundingMode) {
        _HandlerObject.requireNonNull(divisor);
        _HandlerObject.requireNonNull(roundingMode);
        return new BigDecimal(this.internalBigDecimal.divide(divisor.unbox(), roundingMode.unbox()));
    }

    /**
     * java.math returns a two-element array holding the integer quotient and the remainder.
     * _L_HandlerArray.box turns it into a BigDecimal array using BigDecimal::new and
     * BigDecimal[]::new. For 7.5 divided by 2 the results are numerically 3 and 1.5.
     */
    @Override
    public
    BigDecimal[] divideAndRemainder(_L_IBigDecimal divisor) {
        _HandlerObject.requireNonNull(divisor);
        return _L_HandlerArray.box(this.internalBigDecimal.divideAndRemainder(divisor.unbox()), BigDecimal::new, BigDecimal[]::new);
    }

    @Override
    public
    BigDecimal[] divideAndRemainder(_L_IBigDecimal divisor, _L_IMathContext mc) {
        _HandlerObject.requireNonNull(divisor);
        _HandlerObject.requireNonNull(mc);
        return _L_HandlerArray.box(this.internalBigDecimal.divideAndRemainder(divisor.unbox(), mc.unbox()), BigDecimal::new, BigDecimal[]::new);
    }

    /**
     * The quotient is truncated toward zero, so -7 divided by 2 is numerically -3.
     */
    @Override
    public
    BigDecimal divideToIntegralValue(_L_IBigDecimal divisor) {
        _HandlerObject.requireNonNull(divisor);
        return new BigDecimal(this.internalBigDecimal.divideToIntegralValue(divisor.unbox()));
    }

    @Override
    public
    BigDecimal divideToIntegralValue(_L_IBigDecimal divisor, _L_IMathContext mc) {
        _HandlerObject.requireNonNull(divisor);
        _HandlerObject.requireNonNull(mc);
        return new BigDecimal(this.internalBigDecimal.divideToIntegralValue(divisor.unbox(), mc.unbox()));
    }

    @Override
    public
    double doubleValue() {
        return this.internalBigDecimal.doubleValue();
    }

    @Override
    public
    float floatValue() {
        return this.internalBigDecimal.floatValue();
    }

    /**
     * Drops any fraction, and beyond int range keeps only the low 32 bits: 3.9 gives 3, and
     * 2147483648 gives -2147483648.
     */
    @Override
    public
    int intValue() {
        return this.internalBigDecimal.intValue();
    }

    /**
     * java.math throws ArithmeticException for a nonzero fraction or an out-of-range value; both
     * 1.5 and 2147483648 fail. The catch rethrows it as a NutArithmeticException built by
     * _HandlerException.newOptionInstance with key "big.decimal.int.range" and the original
     * exception.
     */
    @Override
    public
    int intValueExact() {
        try {
            return this.internalBigDecimal.intValueExact();
        }
        catch (ArithmeticException e){
            throw _HandlerException.newOptionInstance(NutArithmeticException::new, "big.decimal.int.range", e);
        }
    }

    @Override
    public
    long longValue() {
        return this.internalBigDecimal.longValue();
    }

    /**
     * Same translation as intValueExact, but for the long range and under the key
     * "big.decimal.long.range".
     */
    @Override
    public
    long longValueExact() {
        try {
            return this.internalBigDecimal.longValueExact();
        }
        catch (ArithmeticException e){
            throw _HandlerException.newOptionInstance(NutArithmeticException::new, "big.decimal.long.range", e);
        }
    }

    /**
     * The choice uses numeric comparison, so scale is ignored. The chosen java.math value is
     * wrapped in a new instance.
     */
    @Override
    public
    BigDecimal max(_L_IBigDecimal val) {
        _HandlerObject.requireNonNull(val);
        return new BigDecimal(this.internalBigDecimal.max(val.unbox()));
    }

    @Override
    public
    BigDecimal min(_L_IBigDecimal val) {
        _HandlerObject.requireNonNull(val);
        return new BigDecimal(this.internalBigDecimal.min(val.unbox()));
    }

    /**
     * Shifts the decimal point by changing the scale: 123.45 moved left by 2 is 1.2345, and a
     * negative n moves it right instead.
     */
    @Override
    public
    BigDecimal movePointLeft(int n) {
        return new BigDecimal(this.internalBigDecimal.movePointLeft(n));
    }

    @Override
    public
    BigDecimal movePointRight(int n) {
        return new BigDecimal(this.internalBigDecimal.movePointRight(n));
    }

    @Override
    public
    BigDecimal multiply(_L_IBigDecimal multiplicand) {
        _HandlerObject.requireNonNull(multiplicand);
        return new BigDecimal(this.internalBigDecimal.multiply(multiplicand.unbox()));
    }

    @Override
    public
    BigDecimal multiply(_L_IBigDecimal multiplicand, _L_IMathContext mc) {
        _HandlerObject.requireNonNull(multiplicand);
        _HandlerObject.requireNonNull(mc);
        return new BigDecimal(this.internalBigDecimal.multiply(multiplicand.unbox(), mc.unbox()));
    }

    @Override
    public
    BigDecimal negate() {
        return new BigDecimal(this.internalBigDecimal.negate());
    }

    @Override
    public
    BigDecimal negate(_L_IMathContext mc) {
        _HandlerObject.requireNonNull(mc);
        return new BigDecimal(this.internalBigDecimal.negate(mc.unbox()));
    }

    @Override
    public
    BigDecimal plus() {
        return new BigDecimal(this.internalBigDecimal.plus());
    }

    @Override
    public
    BigDecimal plus(_L_IMathContext mc) {
        _HandlerObject.requireNonNull(mc);
        return new BigDecimal(this.internalBigDecimal.plus(mc.unbox()));
    }

    /**
     * n must lie in 0 through 999999999, otherwise java.math throws ArithmeticException. The scale
     * grows with n, so 1.5 squared is 2.25.
     */
    @Override
    public
    BigDecimal pow(int n) {
        return new BigDecimal(this.internalBigDecimal.pow(n));
    }

    @Override
    public
    BigDecimal pow(int n, _L_IMathContext mc) {
        _HandlerObject.requireNonNull(mc);
        return new BigDecimal(this.internalBigDecimal.pow(n, mc.unbox()));
    }

    /**
     * Counts the digits of the unscaled value: 123.45 gives 5, and 0.001 gives 1.
     */
    @Override
    public
    int precision() {
        return this.internalBigDecimal.precision();
    }

    /**
     * The remainder takes the sign of this value, so -7 remainder 2 is -1.
     */
    @Override
    public
    BigDecimal remainder(_L_IBigDecimal divisor) {
        _HandlerObject.requireNonNull(divisor);
        return new BigDecimal(this.internalBigDecimal.remainder(divisor.unbox()));
    }

    @Override
    public
    BigDecimal remainder(_L_IBigDecimal divisor, _L_IMathContext mc) {
        _HandlerObject.requireNonNull(divisor);
        _HandlerObject.requireNonNull(mc);
        return new BigDecimal(this.internalBigDecimal.remainder(divisor.unbox(), mc.unbox()));
    }

    @Override
    public
    BigDecimal round(_L_IMathContext mc) {
        _HandlerObject.requireNonNull(mc);
        return new BigDecimal(this.internalBigDecimal.round(mc.unbox()));
    }

    @Override
    public
    int scale() {
        return this.internalBigDecimal.scale();
    }

    /**
     * Only the scale changes, so 1.5 scaled by 3 becomes 1.5E+3, numerically 1500.
     */
    @Override
    public
    BigDecimal scaleByPowerOfTen(int n) {
        return new BigDecimal(this.internalBigDecimal.scaleByPowerOfTen(n));
    }

    @Override
    public
    int signum() {
        return this.internalBigDecimal.signum();
    }

    /**
     * A negative value makes java.math throw ArithmeticException. The square root of 2 with
     * precision 5 is 1.4142.
     */
    @Override
    public
    BigDecimal sqrt(_L_IMathContext mc) {
        _HandlerObject.requireNonNull(mc);
        return new BigDecimal(this.internalBigDecimal.sqrt(mc.unbox()));
    }

    /**
     * Lowers the scale while the last digit is zero: 1.500 becomes 1.5, and 100 becomes 1E+2.
     */
    @Override
    public
    BigDecimal stripTrailingZeros() {
        return new BigDecimal(this.internalBigDecimal.stripTrailingZeros());
    }

    @Override
    public
    BigDecimal subtract(_L_IBigDecimal subtrahend) {
        _HandlerObject.requireNonNull(subtrahend);
        return new BigDecimal(this.internalBigDecimal.subtract(subtrahend.unbox()));
    }

    @Override
    public
    BigDecimal subtract(_L_IBigDecimal subtrahend, _L_IMathContext mc) {
        _HandlerObject.requireNonNull(subtrahend);
        _HandlerObject.requireNonNull(mc);
        return new BigDecimal(this.internalBigDecimal.subtract(subtrahend.unbox(), mc.unbox()));
    }

    /**
     * 1.235 with scale 2 and half-up rounding becomes 1.24.
     */
    @Override
    public
    BigDecimal setScale(int scale, _L_IRoundingMode roundingMode) {
        _HandlerObject.requireNonNull(roundingMode);
        return new BigDecimal(this.internalBigDecimal.setScale(scale, roundingMode.unbox()));
    }

    /**
     * Drops any fraction, so 3.9 gives 3.
     */
    @Override
    public
    BigInteger toBigInteger() {
        return new BigInteger(this.internalBigDecimal.toBigInteger());
    }

    /**
     * A nonzero fraction makes java.math throw ArithmeticException, which, unlike in
     * intValueExact, is passed on untranslated.
     */
    @Override
    public
    BigInteger toBigIntegerExact() {
        return new BigInteger(this.internalBigDecimal.toBigIntegerExact());
    }

    /**
     * Exponents are kept at multiples of three: unscaled 15 with scale -3 prints as 15E+3, where
     * toString gives 1.5E+4 and toPlainString gives 15000.
     */
    @Override
    public
    String toEngineeringString() {
        return this.internalBigDecimal.toEngineeringString();
    }

    @Override
    public
    String toPlainString() {
        return this.internalBigDecimal.toPlainString();
    }

    /**
     * One unit in the last place at this scale: 123.45 gives 0.01.
     */
    @Override
    public
    BigDecimal ulp() {
        return new BigDecimal(this.internalBigDecimal.ulp());
    }

    /**
     * The digits without the decimal point: 123.45 gives 12345.
     */
    @Override
    public
    BigInteger unscaledValue() {
        return new BigInteger(this.internalBigDecimal.unscaledValue());
    }

    /**
     * An identical reference returns true at once. Otherwise o must pass filterEqualsCast with
     * this.getClazz() before the cast to BigDecimal. The two wrapped values are then compared by
     * _L_HandlerObject.equals rather than by the numeric ordering used in compareTo.
     */
    @Override
    public
    boolean equals(Object o) {
        return this == o || _L_HandlerOptional.ofNullable(o)
                .filterEqualsCast(this.getClazz())
                .filter(other -> _L_HandlerObject.equals(this.internalBigDecimal, ((BigDecimal) other).internalBigDecimal))
                .isPresent();
    }

    /**
     * Hashes the same wrapped field that equals compares.
     */
    @Override
    public
    int hashCode() {
        return _L_HandlerObject.hash(this.internalBigDecimal);
    }

    /**
     * Uses java.math numeric ordering, so 2.0 and 2.00 compare as 0. A null o becomes null through
     * orElseNull, and java.math's compareTo then throws NullPointerException.
     */
    @Override
    public
    int compareTo(_L_IBigDecimal o) {
        return this.internalBigDecimal.compareTo(_L_HandlerOptional.ofNullable(o)
                .map(_IBox::unbox)
                .orElseNull()
        );
    }

    @Override
    public
    String toString() {
        return this.internalBigDecimal.toString();
    }
}
