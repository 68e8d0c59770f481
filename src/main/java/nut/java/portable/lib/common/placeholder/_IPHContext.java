package nut.java.portable.lib.common.placeholder;

import nut.java.portable.lib.common.core._I;

/**
 * Answers the placeholders of a {@link PH}.
 */
public interface _IPHContext extends _I
{
    /**
     * Returns the value of the key, or null if the context has none.
     */
    String findValue(String key);

    /**
     * Returns the value transformed by the transformer (the text after {@code $} in a placeholder).
     */
    String transform(String transformer, String value);
}
