package nut.java.portable.lib.common.text;

import nut.java.portable.lib.common.core._I;
import nut.java.portable.lib.common.core._IStringIterator;

/**
 * Escapes or unescapes the next characters of an iterator. The iterator is only looked ahead: the result tells
 * how many characters the caller consumes.
 */
public interface _IEscapeInstruction extends _I
{
    @FunctionalInterface
    interface _IEscapeFunction extends _I
    {
        StringResult tryTransform(_IEscapeInstruction instruction, _IStringIterator iterator);
    }

    StringResult tryEscape(_IStringIterator iterator);

    StringResult tryUnescape(_IStringIterator iterator);
}
