/*
 * Declares, without implementation, a compiled regular expression named as in
 * java.util.regex.Pattern. matcher gives a CommonMatcher for an input, and the two predicate
 * methods give _IPredicate tests.
 */
package nut.java.portable.lib.common.core;

import nut.java.portable.lib.common.lite.lite.function.core._IPredicate;

/**
 * A compiled regular expression.
 */
public abstract class CommonPattern extends _Object {

    public abstract CommonMatcher matcher(String input);

    public abstract String[] split(String input);

    public abstract String[] split(String input, int limit);

    public abstract _IPredicate<String> asMatchPredicate();

    public abstract _IPredicate<String> asFindPredicate();

}
