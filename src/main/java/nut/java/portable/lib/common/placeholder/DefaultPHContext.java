package nut.java.portable.lib.common.placeholder;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.util.map.core._IMap;

/**
 * Answers the keys of a {@link PH} from a map; a transformer is a format applied to the value.
 */
public class DefaultPHContext extends _Object implements _IPHContext
{
    private final _IMap<String, String> values;

    public DefaultPHContext(_IMap<String, String> values)
    {
        this.values = _HandlerObject.requireNonNull(values);
    }

    @Override
    public String findValue(String key)
    {
        return values.find(key);
    }

    @Override
    public String transform(String transformer, String value)
    {
        return _HandlerString.format(transformer, value);
    }
}
