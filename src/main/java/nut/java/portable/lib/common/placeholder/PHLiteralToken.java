/*
 * Gives back its stored text unchanged for any context, so no key lookup or transformer ever
 * applies to it.
 */
package nut.java.portable.lib.common.placeholder;

import nut.java.portable.lib.common.core._Object;

/**
 * The text between placeholders.
 */
public class PHLiteralToken extends _Object implements _IPHToken
{
    private final String value;

    public PHLiteralToken(String value)
    {
        this.value = value;
    }

    @Override
    public String computeValue(_IPHContext context)
    {
        return value;
    }
}
