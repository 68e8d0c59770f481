/*
 * Builds escape instructions that look ahead in a string iterator without consuming it, returning
 * a StringResult whose length is what the caller must consume. tryEscape reads raw text and gives
 * its escaped form; tryUnescape reads escaped text and gives its value. The unescape-only builders
 * never escape and either decode a match or throw a NutIllegalCodePointException or
 * NutParseException. All pattern matching goes through lookingAt, which anchors at the next unread
 * character.
 */
package nut.java.portable.lib.common.text;

import nut.java.portable.lib.common.core.CommonMatcher;
import nut.java.portable.lib.common.core.CommonPattern;
import nut.java.portable.lib.common.core._Helper;
import nut.java.portable.lib.common.core._IStringIterator;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.lite.lite.function.core._IFunction;
import nut.java.portable.reflect.common.AccessPoint;

/**
 * Makes the {@link _IEscapeInstruction}s of a {@link StringEscapeTransformer}.
 */
public class EscapeInstructions extends _Helper
{
    @AccessPoint
    protected EscapeInstructions()
    {
    }

    /**
     * Escapes {@code value} as {@code escaped} and unescapes {@code escaped} as {@code value}.
     */
    public static _IEscapeInstruction string(String value, String escaped)
    {
        // The tokens are made once, so each call only compares characters.
        final _ITokenInstruction valueToken = new StringTokenInstruction(value);
        final _ITokenInstruction escapedToken = new StringTokenInstruction(escaped);
        return new _IEscapeInstruction()
        {
            @Override
            public StringResult tryEscape(_IStringIterator iterator)
            {
                // An empty value is never escaped, since it would match everywhere and consume
                // nothing. Example: string of a newline and backslash n turns a newline into those
                // two characters and consumes 1.
                return !value.isEmpty() && valueToken.matches(iterator) ? new StringResult(escaped, value.length()) : StringResult.EMPTY;
            }

            @Override
            public StringResult tryUnescape(_IStringIterator iterator)
            {
                // An empty escaped text is never unescaped; the consumed length is that of the
                // escaped text, 2 in the example above.
                return !escaped.isEmpty() && escapedToken.matches(iterator) ? new StringResult(value, escaped.length()) : StringResult.EMPTY;
            }
        };
    }

    /**
     * Unescapes a match of {@code pattern} as the code point of its last group (hexadecimal if the pattern has one
     * group, decimal otherwise); escapes a control character with {@code format}.
     *
     * @throws NutIllegalCodePointException if the code point is above {@code maxCodePoint}
     */
    public static _IEscapeInstruction codePointPattern(int maxCodePoint, CommonPattern pattern, String format)
    {
        return new _IEscapeInstruction()
        {
            @Override
            public StringResult tryEscape(_IStringIterator iterator)
            {
                if (iterator.has(1))
                {
                    final char c = iterator.peek(1);
                    // Only ISO control characters up to maxCodePoint are escaped; any other
                    // character gives EMPTY.
                    if (Character.isISOControl(c) && c <= maxCodePoint)
                    {
                        // The format gets the character as an int code, e.g. 9 for a tab.
                        return new StringResult(_HandlerString.format(format, (int) c), 1);
                    }
                }
                return StringResult.EMPTY;
            }

            @Override
            public StringResult tryUnescape(_IStringIterator iterator)
            {
                final CommonMatcher matcher = lookingAt(iterator, pattern);
                if (matcher == null)
                {
                    return StringResult.EMPTY;
                }
                // The digits are always in the last group. With one group they are read as
                // hexadecimal, with more as decimal, and with none the whole match is read as
                // hexadecimal. Example: a single group 41 gives 0x41, A; a last group 65 of two
                // gives 65, also A.
                final int groupCount = matcher.groupCount();
                final String digits = matcher.group(groupCount);
                // The digits are parsed as a long, so a value beyond the int range still reaches
                // the range check below rather than wrapping.
                final long codePoint = Long.parseLong(digits, groupCount > 1 ? 10 : 16);
                // A value above maxCodePoint or not a valid Unicode code point is refused, with
                // the whole match as the exception argument.
                if (codePoint > maxCodePoint || !Character.isValidCodePoint((int) codePoint))
                {
                    throw _HandlerException.newInstance(NutIllegalCodePointException::new, matcher.group());
                }
                // toChars gives two chars for a code point above 0xFFFF, so the value may be
                // longer than one char; the consumed length is always the whole match.
                return new StringResult(new String(Character.toChars((int) codePoint)), matcher.end() - matcher.start());
            }
        };
    }

    /**
     * Refuses to unescape a code point that starts with {@code prefix} (one that no code point instruction before it took).
     */
    public static _IEscapeInstruction illegalSymbolCodePointString(String prefix)
    {
        final _ITokenInstruction token = new StringTokenInstruction(prefix);
        // A match throws instead of being consumed, with the prefix alone as argument; an empty
        // prefix matches at any position.
        return unescapeOnly(iterator ->
        {
            if (token.matches(iterator))
            {
                throw _HandlerException.newInstance(NutIllegalCodePointException::new, prefix);
            }
            return StringResult.EMPTY;
        });
    }

    /**
     * Like illegalSymbolCodePointString, but reports the text the pattern matched.
     */
    public static _IEscapeInstruction illegalSymbolCodePointPattern(CommonPattern pattern)
    {
        return unescapeOnly(iterator ->
        {
            final CommonMatcher matcher = lookingAt(iterator, pattern);
            if (matcher != null)
            {
                throw _HandlerException.newInstance(NutIllegalCodePointException::new, matcher.group());
            }
            return StringResult.EMPTY;
        });
    }

    /**
     * Unescapes a match of {@code pattern} as its first group.
     */
    public static _IEscapeInstruction symbolPattern(CommonPattern pattern)
    {
        return unescapeOnly(iterator ->
        {
            final CommonMatcher matcher = lookingAt(iterator, pattern);
            if (matcher == null)
            {
                return StringResult.EMPTY;
            }
            // A pattern with no groups, or whose first group took no part in the match, unescapes
            // to the empty string while still consuming the whole match.
            final String value = matcher.groupCount() > 0 ? matcher.group(1) : null;
            return new StringResult(value == null ? "" : value, matcher.end() - matcher.start());
        });
    }

    /**
     * Refuses to unescape a character that must be escaped.
     */
    public static _IEscapeInstruction invalidCharacterPatternWithMatch(CommonPattern pattern)
    {
        return invalidPattern(pattern, "invalid.character", true);
    }

    /**
     * Refuses to unescape a symbol that no instruction before it took.
     */
    public static _IEscapeInstruction invalidSymbolPatternWithMatch(CommonPattern pattern)
    {
        return invalidPattern(pattern, "invalid.symbol", true);
    }

    /**
     * The option names the message key; this form passes only line and column, while the two
     * WithMatch forms also pass the matched text.
     */
    public static _IEscapeInstruction invalidSymbolPatternWithoutMatch(CommonPattern pattern, String option)
    {
        return invalidPattern(pattern, option, false);
    }

    /**
     * A match always throws a NutParseException at the iterator's current line and column; no
     * match returns EMPTY.
     */
    protected static _IEscapeInstruction invalidPattern(CommonPattern pattern, String option, boolean withMatch)
    {
        return unescapeOnly(iterator ->
        {
            final CommonMatcher matcher = lookingAt(iterator, pattern);
            if (matcher != null)
            {
                throw withMatch
                        ? _HandlerException.newOptionInstance(NutParseException::new, option, iterator.line(), iterator.column(), matcher.group())
                        : _HandlerException.newOptionInstance(NutParseException::new, option, iterator.line(), iterator.column());
            }
            return StringResult.EMPTY;
        });
    }

    /**
     * Wraps an unescape function into an instruction whose tryEscape always returns EMPTY, so it
     * has no effect when escaping.
     */
    protected static _IEscapeInstruction unescapeOnly(_IFunction<_IStringIterator, StringResult> unescape)
    {
        return new _IEscapeInstruction()
        {
            @Override
            public StringResult tryEscape(_IStringIterator iterator)
            {
                return StringResult.EMPTY;
            }

            @Override
            public StringResult tryUnescape(_IStringIterator iterator)
            {
                return unescape.exec(iterator);
            }
        };
    }

    /**
     * Returns the matcher looking at the next characters of the iterator, or null.
     */
    protected static CommonMatcher lookingAt(_IStringIterator iterator, CommonPattern pattern)
    {
        // An exhausted iterator gives null without building a matcher.
        if (!iterator.has(1))
        {
            return null;
        }
        final CommonMatcher matcher = iterator.toMatcher(pattern);
        // The match must start at the next unread character, offset() + 1, but need not reach the
        // end of the input.
        return matcher.lookingAt(iterator.offset() + 1) ? matcher : null;
    }
}
