package nut.java.portable.lib.common.util.regex;

import nut.java.portable.lib.common.core.CommonPattern;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.lib.common.lite.lite.function.core._IPredicate;
import nut.java.portable.lib.common.util.collection.core._IList;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.lib.common.util.spliterator.ThresholdSpliterator;
import nut.java.portable.lib.common.util.stream.Stream;
import nut.java.portable.reflect.common.API;

/**
 * Represents a compiled representation of a regular expression.
 */
@API
@SuppressWarnings("unused")
public class Pattern extends CommonPattern implements _IBox<java.util.regex.Pattern> {
    public static final int CANON_EQ = java.util.regex.Pattern.CANON_EQ;
    public static final int CASE_INSENSITIVE = java.util.regex.Pattern.CASE_INSENSITIVE;
    public static final int COMMENTS = java.util.regex.Pattern.COMMENTS;
    public static final int DOTALL = java.util.regex.Pattern.DOTALL;
    public static final int LITERAL = java.util.regex.Pattern.LITERAL;
    public static final int MULTILINE = java.util.regex.Pattern.MULTILINE;
    public static final int UNICODE_CASE = java.util.regex.Pattern.UNICODE_CASE;
    public static final int UNICODE_CHARACTER_CLASS = java.util.regex.Pattern.UNICODE_CHARACTER_CLASS;
    public static final int UNIX_LINES = java.util.regex.Pattern.UNIX_LINES;
    /**
     * The Java literal holds the regex \\. : a backslash followed by any one character other than
     * a line terminator.
     */
    public static final Pattern ESCAPE_SEQUENCE = compile("\\\\.");
    public static final Pattern WHITESPACE = compile("\\s");
    public static final Pattern LETTER = compile("\\p{L}");
    public static final Pattern DIGIT = compile("\\p{Nd}");
    public static final Pattern ALPHABETIC = compile("\\p{IsAlphabetic}");
    public static final Pattern SEMICOLON = compile(";");
    public static final Pattern COLON = compile(":");
    public static final Pattern DOT = compile("\\.");
    /**
     * Needs a leading digit, then digits or underscores, with an optional fraction. "+1_000.5" and
     * "7" match in full; ".5" and "1." do not.
     */
    public static final Pattern DECIMAL = compile("[+-]?\\d[_\\d]*(\\.[_\\d]+)?");
    public static final Pattern INTEGER = compile("[+-]?\\d[_\\d]*");
    public static final Pattern LINUX_PATH_SEPARATOR = compile("/");
    /**
     * The regex \\ matches one backslash.
     */
    public static final Pattern WINDOWS_PATH_SEPARATOR = compile("\\\\");
    public static final Pattern NEWLINE = compile(_HandlerString.NEWLINE_REGEX);
    private final java.util.regex.Pattern internalPattern;

    protected Pattern(java.util.regex.Pattern internalPattern) {
        this.internalPattern = _HandlerObject.requireNonNull(internalPattern);
    }

    public static Pattern fromMatcher(Matcher matcher) {
        // Wraps the matcher's JDK pattern in a new Pattern, not the instance that made the
        // matcher.
        return new Pattern(matcher.unbox().pattern());
    }

    /**
     * Compiles the given regular expression into a pattern.
     *
     * @param regex the regular expression to which this pattern is applied
     * @return the pattern
     */
    public static Pattern compile(String regex) {
        return new Pattern(java.util.regex.Pattern.compile(regex));
    }

    /**
     * Compiles the given regular expression into a pattern with the given flags.
     *
     * @param regex the regular expression to which this pattern is applied
     * @param flags the match flags, a bit mask that may include CASE_INSENSITIVE, MULTILINE,
     *              DOTALL, UNICODE_CASE, CANON_EQ, UNIX_LINES, LITERAL, UNICODE_CHARACTER_CLASS
     *              and COMMENTS
     * @return the pattern
     */
    public static Pattern compile(String regex, int flags) {
        return new Pattern(java.util.regex.Pattern.compile(regex, flags));
    }

    /**
     * Whether the regular expression matches the input string.
     *
     * @param regex the regular expression to which this pattern is applied
     * @param text  the character sequence to be matched
     * @return whether the regex matches the input
     */
    public static boolean matches(String regex, String text) {
        // Compiles the regex anew on every call.
        return java.util.regex.Pattern.matches(regex, text);
    }

    public Stream<String> splitAsStream(final String input) {
        // A limit of -1 keeps trailing empty strings, as split(String) does here: splitting
        // "a,b,," on "," gives a, b, "" and "".
        return splitAsStream(input, -1);
    }

    public Stream<String> splitAsStream(String input, int limit) {
        return Stream.ofSpliterator(new ThresholdSpliterator(new MatcherIterator(input, matcher(input), limit)));
    }

    public _IList<String> splitAsList(String input) {
        return _HandlerCollection.asList(split(input, -1));
    }

    public _IList<String> splitAsList(String input, int limit) {
        return _HandlerCollection.asList(split(input, limit));
    }

    /**
     * Unboxes the internal pattern.
     *
     * @return the internal pattern
     */
    @Override
    public java.util.regex.Pattern unbox() {
        return internalPattern;
    }

    @Override
    public _IPredicate<String> asMatchPredicate() {
        // Builds a fresh matcher per call, so the predicate shares no state between tests. It
        // needs the whole string to match, while asFindPredicate accepts a match anywhere.
        return string -> matcher(string).matches();
    }

    @Override
    public _IPredicate<String> asFindPredicate() {
        return string -> matcher(string).find();
    }

    /**
     * Splits the given input sequence on the pattern, keeping trailing empty strings.
     *
     * @param input the character sequence to be split
     * @return the array of strings computed by splitting the input around matches of the pattern
     */
    @Override
    public String[] split(String input) {
        // Unlike the JDK's own one-argument split, which drops trailing empty strings, this passes
        // -1 to keep them.
        return internalPattern.split(input, -1);
    }

    /**
     * Splits the given input sequence on the pattern.
     *
     * @param input the character sequence to be split
     * @param limit the result threshold
     * @return the array of strings computed by splitting the input around matches of the pattern
     */
    @Override
    public String[] split(String input, int limit) {
        // A positive limit n gives at most n pieces, with the rest of the input in the last one.
        // Zero drops trailing empty strings, and a negative value keeps them all.
        return internalPattern.split(input, limit);
    }

    /**
     * Gets a matcher that will match the pattern.
     *
     * @param input The character sequence to be matched
     * @return A new matcher for this pattern
     */
    @Override
    public Matcher matcher(String input) {
        return new Matcher(internalPattern.matcher(input));
    }

    @Override
    public String toString() {
        return internalPattern.toString();
    }
}
