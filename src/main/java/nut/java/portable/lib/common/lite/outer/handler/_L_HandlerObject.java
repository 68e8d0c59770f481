/*
 * Null-aware helpers for checks, equality, hashing and string conversion, most of them delegating
 * to java.util.Objects and Arrays. The mapper-based requireNonNull raises a NutException subtype
 * built through _L_HandlerException in place of NullPointerException.
 */
package nut.java.portable.lib.common.lite.outer.handler;

import java.util.Arrays;
import java.util.Objects;

import nut.java.portable.lib.common.lite.lite.core._L_L_IExceptionMapper;
import nut.java.portable.lib.common.lite.lite.exception.NutException;

public class _L_HandlerObject extends _L_Handler {

    protected _L_HandlerObject() {
    }

    public static <T> T requireNonNull(T o) {
        return Objects.requireNonNull(o);
    }

    public static <T> T requireNonNull(T o, String message) {
        return Objects.requireNonNull(o, message);
    }

    public static <T, X extends NutException> T requireNonNull(T o, _L_L_IExceptionMapper<X> exceptionMapper) {
        if (o == null) {
            // No args are passed, so without a registered factory the exception has a null
            // message.
            throw _L_HandlerException.newInstance(exceptionMapper);
        }
        return o;
    }

    public static void requireAllNonNull(Object... objects) {
        // The array itself must be non-null; the first null element stops the loop with a
        // NullPointerException.
        for (Object o : requireNonNull(objects)) {
            requireNonNull(o);
        }
    }

    public static boolean isNull(Object o) {
        return o == null;
    }

    public static boolean nonNull(Object o) {
        return o != null;
    }

    public static boolean equals(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean identityEquals(Object a, Object b) {
        return a == b;
    }

    public static boolean classEquals(Object a, Object b) {
        // Two nulls are equal, while a null and a non-null are not; otherwise the exact runtime
        // classes must match, so a subclass instance differs from its parent's.
        return (a == null || b == null) ? (a == b) : (a.getClass() == b.getClass());
    }

    public static int hashCode(Object o) {
        return Objects.hashCode(o);
    }

    public static int identityHashCode(Object o) {
        return System.identityHashCode(o);
    }

    public static int classHashCode(Object o) {
        return (o == null) ? 0 : o.getClass().hashCode();
    }

    public static int hash(Object... values) {
        return Arrays.hashCode(values);
    }

    public static int hashResult(int hash, Object o) {
        // One step of the 31-multiplier hash chain: hash 1 and an object hashing to 7 give 38.
        return 31 * hash + Objects.hashCode(o);
    }

    public static String toString(Object o) {
        return (o == null) ? null : o.toString();
    }

    /**
     * Like {@link String#valueOf(Object)}, but arrays show their elements.
     */
    public static String toPrettyString(Object o) {
        if ((o != null) && o.getClass().isArray()) {
            // Wrapping the array lets deepToString handle primitive and nested arrays; cutting the
            // outer brackets leaves "[1, 2]" for int array {1, 2}.
            String s = Arrays.deepToString(new Object[] {o});
            return s.substring(1, s.length() - 1);
        }
        return String.valueOf(o);
    }

}
