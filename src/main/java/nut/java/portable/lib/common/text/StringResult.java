package nut.java.portable.lib.common.text;

import nut.java.portable.lib.common.core._Object;

/**
 * The value found at the position of a string iterator, with the number of characters it takes.
 */
public class StringResult extends _Object
{
    public static final StringResult EMPTY = new StringResult(null, 0);

    private final String value;

    private final int length;

    public StringResult(String value, int length)
    {
        this.value = value;
        this.length = length;
    }

    public String value()
    {
        return value;
    }

    /**
     * Returns the number of characters to consume.
     */
    public int length()
    {
        return length;
    }

    public boolean isPresent()
    {
        return value != null;
    }

    public boolean isEmpty()
    {
        return value == null;
    }
}
