package nut.java.portable.lib.common.text;

import nut.java.portable.lib.common.core._I;
import nut.java.portable.lib.common.core._IStringIterator;
import nut.java.portable.lib.common.lite.lite.function.core._IComparable;

/**
 * A token of a string reader's token table, ordered by its text.
 */
public interface _ITokenInstruction extends _I, _IComparable<_ITokenInstruction>
{
    String text();

    /**
     * Returns true if the next characters of the iterator are the text of the token, without consuming them.
     */
    default boolean matches(_IStringIterator iterator)
    {
        final String text = this.text();
        for (int i = 0; i < text.length(); i++)
        {
            if (!iterator.has(i + 1) || iterator.peek(i + 1) != text.charAt(i))
            {
                return false;
            }
        }
        return true;
    }

    @Override
    default int compareTo(_ITokenInstruction other)
    {
        return this.text().compareTo(other.text());
    }
}
