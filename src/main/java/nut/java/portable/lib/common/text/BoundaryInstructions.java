/*
 * Builds boundary instructions that look ahead in a string iterator without moving it. Each
 * returns the matched text with the number of characters it takes, or StringResult.EMPTY when the
 * next characters do not match, and the caller consumes that length. All three compare from the
 * next unread character, peek(1) or offset() + 1.
 */
package nut.java.portable.lib.common.text;

import nut.java.portable.lib.common.core.CommonMatcher;
import nut.java.portable.lib.common.core.CommonPattern;
import nut.java.portable.lib.common.core._Helper;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.reflect.common.AccessPoint;

public class BoundaryInstructions extends _Helper
{
    @AccessPoint
    protected BoundaryInstructions()
    {
    }

    public static _IBoundaryInstruction character(char character)
    {
        final String value = _HandlerString.valueOf(character);
        // has(1) is tested first so that peek is never called past the end; the one-character
        // string is built once, not on every call.
        return iterator -> iterator.has(1) && iterator.peek(1) == character ? new StringResult(value, 1) : StringResult.EMPTY;
    }

    public static _IBoundaryInstruction string(String string)
    {
        final _ITokenInstruction token = new StringTokenInstruction(string);
        // An empty string matches anywhere and gives a present result of length 0, so it consumes
        // nothing.
        return iterator -> token.matches(iterator) ? new StringResult(string, string.length()) : StringResult.EMPTY;
    }

    public static _IBoundaryInstruction pattern(CommonPattern pattern)
    {
        return iterator ->
        {
            // An exhausted iterator gives EMPTY before any matcher is built.
            if (!iterator.has(1))
            {
                return StringResult.EMPTY;
            }
            final CommonMatcher matcher = iterator.toMatcher(pattern);
            // The match is anchored at the next unread character; the length is end minus start,
            // e.g. 3 for a match of abc.
            return matcher.lookingAt(iterator.offset() + 1)
                    ? new StringResult(matcher.group(), matcher.end() - matcher.start())
                    : StringResult.EMPTY;
        };
    }
}
