/*
 * A token of one character, whose text is that character as a one-character string built once in
 * the constructor.
 */
package nut.java.portable.lib.common.text;

import nut.java.portable.lib.common.core._IStringIterator;
import nut.java.portable.lib.common.core._Object;

public class CharacterTokenInstruction extends _Object implements _ITokenInstruction
{
    private final char character;

    private final String text;

    public CharacterTokenInstruction(char character)
    {
        this.character = character;
        this.text = String.valueOf(character);
    }

    @Override
    public String text()
    {
        return text;
    }

    @Override
    public boolean matches(_IStringIterator iterator)
    {
        // Gives the same answer as the default matches for a one-character text, with a single
        // peek.
        return iterator.has(1) && iterator.peek(1) == character;
    }

    @Override
    public String toString()
    {
        return text;
    }
}
