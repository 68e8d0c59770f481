/*
 * Builds string predicates on top of PredicateBuilder, with factories for prefix and suffix tests
 * whose check is delegated to _HandlerString with the prefix or suffix fixed at creation.
 */
package nut.java.portable.lib.common.function;

import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.lite.lite.function.core._IPredicate;

/**
 * Builds string predicates.
 */
public class StringPredicateBuilder extends PredicateBuilder<String> {
    /** The start of the canonical names of the library's classes. */
    public static final String NUT_PREFIX = "nut.";

    public StringPredicateBuilder(_IPredicate<String> predicate) {
        super(predicate);
    }

    public static StringPredicateBuilder startsWith(String prefix) {
        return new StringPredicateBuilder(s -> _HandlerString.startsWith(s, prefix));
    }

    public static StringPredicateBuilder startsWithNut() {
        // Tests whether a canonical name starts with "nut.".
        return startsWith(NUT_PREFIX);
    }

    public static StringPredicateBuilder endsWith(String suffix) {
        return new StringPredicateBuilder(s -> _HandlerString.endsWith(s, suffix));
    }
}
