/*
 * Checks the library's BigInteger and BigDecimal. String constructors accept underscores between
 * digits, and division rounds to the precision of a MathContext. intValueExact throws a
 * NutArithmeticException when the value exceeds int range; for BigInteger the message is fixed.
 */
package nut.java.portable.lib.common.math;

import nut.java.portable.lib.common.LibraryTest;
import nut.java.portable.lib.common.lite.lite.exception.NutArithmeticException;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class BigNumberTest extends LibraryTest {

    @Test
    void bigNumbersAddDivideWithAContextAndOverflowExactly() {
        assertEquals("1000001", new BigInteger("1_000_000").add(BigInteger.ONE).toString());
        // Precision 7 keeps seven significant digits of one third.
        assertEquals("0.3333333", BigDecimal.ONE.divide(new BigDecimal("3"), new MathContext(7)).toString());
        // 2_147_483_648 is one more than Integer.MAX_VALUE, the smallest value that overflows.
        final NutArithmeticException overflow = assertThrows(NutArithmeticException.class, () -> new BigInteger("2_147_483_648").intValueExact());
        assertEquals("BigInteger out of int range", overflow.getMessage());
        assertThrows(NutArithmeticException.class, () -> new BigDecimal("2147483648").intValueExact());
    }
}
