/*
 * A token for a whole string, matched by the default matches one look-ahead character at a time,
 * so an empty text always matches.
 */
package nut.java.portable.lib.common.text;

import nut.java.portable.lib.common.core._Object;

public class StringTokenInstruction extends _Object implements _ITokenInstruction
{
    private final String text;

    public StringTokenInstruction(String text)
    {
        this.text = text;
    }

    @Override
    public String text()
    {
        return text;
    }

    @Override
    public String toString()
    {
        return text;
    }
}
