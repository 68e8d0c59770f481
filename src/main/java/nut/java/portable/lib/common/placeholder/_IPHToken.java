package nut.java.portable.lib.common.placeholder;

import nut.java.portable.lib.common.core._I;

/**
 * A part of a {@link PH}.
 */
public interface _IPHToken extends _I
{
    /**
     * Returns the text that the token writes in the given context.
     */
    String computeValue(_IPHContext context);
}
