/*
 * Provides default assertion methods that check values or conditions and, on failure, build a
 * message and throw the test framework's failure error. Apart from the matcher form, which leaves
 * failing to the matcher, every check fails through throwNewError(String). That method loads the
 * error class by name and builds it with its String constructor. Most messages begin with the
 * prefix that _Handler.buildPrefix makes from an optional caller message, followed by an
 * expected/actual phrase.
 */
package nut.java.portable.lib.common.assertion;

import nut.java.portable.lib.common.core._IService;
import nut.java.portable.lib.common.handler._Handler;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.lite.lite.function.bi._IBiPredicate;
import nut.java.portable.lib.common.lite.lite.function.core._IMatcher;
import nut.java.portable.lib.common.reflect.Clazz;

/**
 * The assertions of the tests: a failure throws the test framework's {@code org.opentest4j.AssertionFailedError},
 * found by name on the class path.
 */
public interface _IAssertionService extends _IService {

    /**
     * The class is named here rather than imported, so compiling this interface needs no reference
     * to the test framework.
     */
    String ASSERTION_FAILED_ERROR = "org.opentest4j.AssertionFailedError";

    /**
     * Reports nothing itself: any failure comes from the matcher's own test, which is called with
     * true and a null third argument.
     */
    default <T> void assertThat(T actual, _IMatcher<? super T> matcher) {
        matcher.test(actual, true, null);
    }

    /**
     * Fails when predicate.test(expected, actual) is false. For example, expected 1, actual 2 and
     * a null message give a message ending in "expected <1> but was <2>".
     */
    default <A, B> void assertThat(A expected, B actual, _IBiPredicate<A, B> predicate, String message) {
        if (!predicate.test(expected, actual)) {
            throwNewError(_HandlerString.format("%sexpected <%s> but was <%s>", _Handler.buildPrefix(message), expected, actual));
        }
    }

    default void assertTrue(boolean condition) {
        assertTrue(condition, null);
    }

    /**
     * assertTrue(boolean) forwards here with a null message, so both forms report the same way.
     */
    default void assertTrue(boolean condition, String message) {
        if (!condition) {
            throwNewError(_Handler.buildPrefix(message) + "expected <true> but was <false>");
        }
    }

    /**
     * Unlike assertTrue, this method takes no caller message, so its failure text carries no
     * prefix.
     */
    default void assertFalse(boolean condition) {
        if (condition) {
            throwNewError("expected <false> but was <true>");
        }
    }

    default void assertNotNull(Object actual) {
        if (actual == null) {
            throwNewError("expected not <null>");
        }
    }

    default void assertEquals(Object expected, Object actual) {
        assertEquals(expected, actual, null);
    }

    default void assertEquals(Object expected, Object actual, String message) {
        // Equality is decided by _HandlerObject.equals, the same test assertNotEquals uses, so for
        // any pair exactly one of the two passes.
        assertThat(expected, actual, _HandlerObject::equals, message);
    }

    default void assertNotEquals(Object unexpected, Object actual, String message) {
        if (_HandlerObject.equals(unexpected, actual)) {
            throwNewError(_HandlerString.format("%sexpected not equal but was <%s>", _Handler.buildPrefix(message), actual));
        }
    }

    default void throwNewError(String message) {
        // Builds the named error through its single-String constructor and throws it; the cast
        // lets it be thrown as an unchecked AssertionError, so this method never returns normally.
        throw (AssertionError) Clazz.forName(ASSERTION_FAILED_ERROR).constructor(Clazz.of(String.class)).newInstance(message);
    }

    /**
     * Fails because {@code unexpected} was thrown.
     */
    default void throwNewError(Clazz<Throwable> unexpected, String message) {
        throwNewError(_HandlerString.format("%sexpected no <%s> to be thrown", _Handler.buildPrefix(message), unexpected.canonicalName()));
    }

    /**
     * Fails because {@code unexpected} was thrown as the cause of {@code thrown}.
     */
    default void throwNewError(Clazz<Throwable> unexpected, Clazz<Throwable> thrown, String message) {
        throwNewError(_HandlerString.format("%sexpected no <%s> to be thrown by <%s>", _Handler.buildPrefix(message), unexpected.canonicalName(), thrown.canonicalName()));
    }

    /**
     * Fails because {@code actual} was thrown where {@code expected} was.
     */
    default void throwNewErrorOnFailure(Clazz<?> expected, Clazz<?> actual, String message) {
        // expected may be null and is then printed as null; actual is dereferenced and must not be
        // null.
        throwNewError(_HandlerString.format("%sexpected <%s> to be thrown but was <%s>", _Handler.buildPrefix(message),
                expected == null ? null : expected.canonicalName(), actual.canonicalName()));
    }

    /**
     * Fails because nothing was thrown where {@code expected} was.
     */
    default void throwNewErrorOnFailure(Clazz<?> expected, String message) {
        throwNewError(_HandlerString.format("%sexpected <%s> to be thrown but nothing was", _Handler.buildPrefix(message),
                expected == null ? null : expected.canonicalName()));
    }
}
