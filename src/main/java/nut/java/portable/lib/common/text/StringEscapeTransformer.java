/*
 * Rewrites a string by applying escape or unescape instructions at each position of a string
 * iterator. transform walks the input and lets tryTransform apply the first instruction that
 * reports a present result and consume its characters. Any character or newline sequence that no
 * instruction matched is copied unchanged into a char-array string manager. escape and unescape
 * differ only in which _IEscapeFunction they pass to tryTransform. The preserve flag makes
 * tryTransform copy the matched original text instead of the replacement.
 */
package nut.java.portable.lib.common.text;

import nut.java.portable.lib.common.core._IStringIterator;
import nut.java.portable.lib.common.core._IStringManager;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.util.collection.core.ArrayList;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;

public class StringEscapeTransformer extends ArrayList<_IEscapeInstruction>
{
    protected static final StringEscapeTransformer EMPTY = new StringEscapeTransformer();

    protected StringEscapeTransformer()
    {
    }

    public static StringEscapeTransformer empty()
    {
        return EMPTY;
    }

    public static StringEscapeTransformer of(_IEscapeInstruction... instructions)
    {
        return _HandlerCollection.create(StringEscapeTransformer::new, instructions);
    }

    public String transform(String target, _IEscapeInstruction._IEscapeFunction function)
    {
        _IStringIterator iterator = _HandlerString.factory().newStringIterator(target);
        // With no instructions the input is returned as it is, before any manager is created.
        if (this.size() == 0)
        {
            return target;
        }
        _IStringManager manager = _HandlerString.factory().newCharArrayStringManager();
        while (iterator.hasNext())
        {
            if (this.tryTransform(manager, iterator, function, false).isEmpty())
            {
                // No instruction matched here, so a newline sequence is copied whole, otherwise a
                // single character. Either way the loop advances.
                manager.append(iterator.hasNextNewline() ? (Object) iterator.nextNewline() : (Object) Character.valueOf(iterator.next()));
            }
        }
        return manager.toString();
    }

    public String escape(String string)
    {
        return this.transform(string, _IEscapeInstruction::tryEscape);
    }

    public String unescape(String string)
    {
        return this.transform(string, _IEscapeInstruction::tryUnescape);
    }

    public StringResult tryEscape(_IStringManager manager, _IStringIterator iterator)
    {
        return this.tryEscape(manager, iterator, false);
    }

    public StringResult tryUnescape(_IStringManager manager, _IStringIterator iterator)
    {
        return this.tryUnescape(manager, iterator, false);
    }

    public StringResult tryEscape(_IStringManager manager, _IStringIterator iterator, boolean preserve)
    {
        return this.tryTransform(manager, iterator, _IEscapeInstruction::tryEscape, preserve);
    }

    public StringResult tryUnescape(_IStringManager manager, _IStringIterator iterator, boolean preserve)
    {
        return this.tryTransform(manager, iterator, _IEscapeInstruction::tryUnescape, preserve);
    }

    /**
     * Applies the first matching instruction and consumes the matched characters from the iterator.
     * Appends the transformed value, or the original characters when {@code preserve} is set.
     */
    protected StringResult tryTransform(_IStringManager manager, _IStringIterator iterator, _IEscapeInstruction._IEscapeFunction function, boolean preserve)
    {
        for (_IEscapeInstruction instruction : this)
        {
            StringResult result;
            if ((result = function.tryTransform(instruction, iterator)).isPresent())
            {
                // With preserve set, the replacement is dropped and the loop below copies the
                // original characters one by one.
                manager.append(preserve ? "" : result.value());
                // Consumes result.length() characters. A newline sequence counts as its full
                // length, so a two-character newline advances i by two.
                for (int i = 0; i < result.length(); i++)
                {
                    if (iterator.hasNextNewline())
                    {
                        String s;
                        final int nextLength = _HandlerString.length(s = iterator.nextNewline());
                        i += (nextLength - 1);
                        manager.append(preserve ? _HandlerString.substring(s,0, 1) : "");
                        if (nextLength > 1)
                        {
                            s = _HandlerString.substring(s, 1, nextLength);
                            // Suppose a length-1 match ends inside a two-character newline: i
                            // becomes 1, which is not below 1. The leftover second character is
                            // then run through the instructions on its own iterator. It is
                            // appended verbatim only when preserve is set and no instruction
                            // matched it. If the match extends past the newline, i is still below
                            // the length, and the leftover is appended only with preserve.
                            if (i < result.length() || this.tryTransform(manager,
                                    _HandlerString.factory().newStringIterator(s),
                                    function,
                                    preserve).isEmpty())
                            {
                                manager.append(preserve ? s : "");
                            }

                        }
                    }
                    else
                    {
                        String s = _HandlerString.valueOf(iterator.next());
                        manager.append(preserve ? s : "");
                    }
                }
                return result;
            }
        }
        return StringResult.EMPTY;
    }

}
