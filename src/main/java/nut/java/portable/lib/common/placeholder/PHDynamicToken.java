package nut.java.portable.lib.common.placeholder;

import nut.java.portable.lib.common.core._Object;

/**
 * A placeholder {@code {{key}}} or {@code {{key$transformer}}}.
 */
public class PHDynamicToken extends _Object implements _IPHToken
{
    private final String key;

    private final String transformer;

    public PHDynamicToken(String key, String transformer)
    {
        this.key = key;
        this.transformer = transformer;
    }

    /**
     * Returns the value of the key in the context, transformed if the placeholder names a transformer;
     * a key that the context does not know keeps its placeholder.
     */
    @Override
    public String computeValue(_IPHContext context)
    {
        final String value = context.findValue(key);
        if (value == null)
        {
            return "{{" + key + (transformer == null ? "" : "$" + transformer) + "}}";
        }
        return transformer == null ? value : context.transform(transformer, value);
    }
}
