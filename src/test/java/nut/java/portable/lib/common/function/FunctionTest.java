/*
 * Checks predicate composition and the try-functions that turn checked exceptions into the
 * library's NutException types through ordered transformers. It extends LibraryTest so the library
 * is registered around these tests.
 */
package nut.java.portable.lib.common.function;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import nut.java.portable.lib.common.LibraryTest;
import nut.java.portable.lib.common.lite.lite.exception.NutException;
import nut.java.portable.lib.common.lite.lite.exception.NutIOException;
import nut.java.portable.lib.common.lite.lite.exception.NutInterruptedException;
import nut.java.portable.lib.common.lite.lite.function.core._IPredicate;
import nut.java.portable.lib.common.lite.lite.function.core._ISupplier;
import nut.java.portable.lib.common.reflect.Clazz;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class FunctionTest extends LibraryTest {

    @Test
    void predicatesCombine() {
        // in(1,2,3).and(>1) accepts 2 and 3, or equalTo(9) adds 9, and xor with ==3 turns 3 off
        // again, leaving 2 and 9.
        _IPredicate<Integer> p = PredicateBuilder.<Integer>in(1, 2, 3).and(i -> i > 1).or(PredicateBuilder.equalTo(9)).xor(i -> i == 3);
        assertFalse(p.test(1));
        assertTrue(p.test(2));
        assertFalse(p.test(3));
        assertTrue(p.test(9));
        // The empty string has length 0, notIn(0) rejects it, and negate makes the result true.
        assertTrue(PredicateBuilder.<String, Integer>test(String::length, PredicateBuilder.notIn(0)).negate().test(""));
    }

    @Test
    void aCheckedExceptionBecomesTheMappedNutExceptionWithItsCauseAndPropertyMessage() {
        InterruptedException source = new InterruptedException("stop");
        // The IOException transformer does not match; the InterruptedException one does and uses
        // its own message rather than the source's stop.
        _ISupplier<String> supplier = TryFunctions.supplier(() -> { throw source; },
                ExceptionTransformers.sourceMessage(Clazz.ofLazy(IOException.class), NutIOException::new),
                ExceptionTransformers.targetMessage(Clazz.ofLazy(InterruptedException.class), NutInterruptedException::new));
        NutInterruptedException e = assertThrows(NutInterruptedException.class, supplier::doProcess);
        assertSame(source, e.getCause());
        assertEquals("Interrupted", e.getMessage());
    }

    @Test
    void anUnmappedExceptionIsWrappedAsUnknownAndANutExceptionPassesUnchanged() {
        TimeoutException source = new TimeoutException("late");
        // With no transformer, the exception is wrapped in a plain NutException with message
        // Unknown error.
        NutException e = assertThrows(NutException.class, () -> TryFunctions.runnable(() -> { throw source; }).run());
        assertEquals(NutException.class, e.getClass());
        assertSame(source, e.getCause());
        assertEquals("Unknown error", e.getMessage());
        NutIOException nut = new NutIOException("x", null);
        // A thrown NutException passes through as the same instance.
        assertSame(nut, assertThrows(NutIOException.class, () -> TryFunctions.compute(() -> { throw nut; })));
    }
}
