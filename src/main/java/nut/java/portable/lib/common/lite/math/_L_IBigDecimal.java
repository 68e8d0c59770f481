/*
 * Declares the operations of a decimal number type whose method names follow java.math.BigDecimal,
 * but whose parameters and results use this package's interfaces in place of the platform types.
 * It joins _L_I with _IBox over the platform BigDecimal, and _IComparable makes instances
 * comparable only with other _L_IBigDecimal values. Most operations come in pairs, where the
 * second overload adds an _L_IMathContext in the same position that BigDecimal's own overloads
 * take a MathContext.
 */
package nut.java.portable.lib.common.lite.math;

import nut.java.portable.lib.common.lite.core._L_I;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.lib.common.lite.lite.function.core._IComparable;

public interface _L_IBigDecimal extends _L_I, _IBox<java.math.BigDecimal>, _IComparable<_L_IBigDecimal> {

    _L_IBigDecimal abs();

    _L_IBigDecimal abs(_L_IMathContext mc);

    _L_IBigDecimal add(_L_IBigDecimal augend);

    _L_IBigDecimal add(_L_IBigDecimal augend, _L_IMathContext mc);

    /**
     * The three divide overloads differ only in how rounding is given: an explicit scale with a
     * rounding mode, a math context, or a rounding mode alone.
     */
    _L_IBigDecimal divide(_L_IBigDecimal divisor, int scale, _L_IRoundingMode roundingMode);

    _L_IBigDecimal divide(_L_IBigDecimal divisor, _L_IMathContext mc);

    _L_IBigDecimal divide(_L_IBigDecimal divisor, _L_IRoundingMode roundingMode);

    /**
     * Returns a plain array instead of a pair type, in the same shape as the platform method.
     */
    _L_IBigDecimal[] divideAndRemainder(_L_IBigDecimal divisor);

    _L_IBigDecimal[] divideAndRemainder(_L_IBigDecimal divisor, _L_IMathContext mc);

    _L_IBigDecimal divideToIntegralValue(_L_IBigDecimal divisor);

    _L_IBigDecimal divideToIntegralValue(_L_IBigDecimal divisor, _L_IMathContext mc);

    double doubleValue();

    float floatValue();

    int intValue();

    int intValueExact();

    long longValue();

    long longValueExact();

    _L_IBigDecimal max(_L_IBigDecimal val);

    _L_IBigDecimal min(_L_IBigDecimal val);

    _L_IBigDecimal movePointLeft(int n);

    _L_IBigDecimal movePointRight(int n);

    _L_IBigDecimal multiply(_L_IBigDecimal multiplicand);

    _L_IBigDecimal multiply(_L_IBigDecimal multiplicand, _L_IMathContext mc);

    _L_IBigDecimal negate();

    _L_IBigDecimal negate(_L_IMathContext mc);

    _L_IBigDecimal plus();

    _L_IBigDecimal plus(_L_IMathContext mc);

    _L_IBigDecimal pow(int n);

    _L_IBigDecimal pow(int n, _L_IMathContext mc);

    int precision();

    _L_IBigDecimal remainder(_L_IBigDecimal divisor);

    _L_IBigDecimal remainder(_L_IBigDecimal divisor, _L_IMathContext mc);

    _L_IBigDecimal round(_L_IMathContext mc);

    int scale();

    _L_IBigDecimal scaleByPowerOfTen(int n);

    int signum();

    _L_IBigDecimal sqrt(_L_IMathContext mc);

    _L_IBigDecimal stripTrailingZeros();

    _L_IBigDecimal subtract(_L_IBigDecimal subtrahend);

    _L_IBigDecimal subtract(_L_IBigDecimal subtrahend, _L_IMathContext mc);

    _L_IBigDecimal setScale(int scale, _L_IRoundingMode roundingMode);

    /**
     * Like unscaledValue, this returns this package's _L_IBigInteger rather than the platform
     * BigInteger.
     */
    _L_IBigInteger toBigInteger();

    _L_IBigInteger toBigIntegerExact();

    String toEngineeringString();

    String toPlainString();

    _L_IBigDecimal ulp();

    _L_IBigInteger unscaledValue();
}
