package nut.java.portable.lib.common.outer.util.map;

import nut.java.portable.lib.common.lite.lite.function.bi._IBiConsumer;
import nut.java.portable.lib.common.lite.lite.function.bi._IBinaryOperator;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.lib.common.util.entry.core._IEntry;
import nut.java.portable.lib.common.util.map.core._IMap;
import nut.java.portable.lib.common.util.map.handler._HandlerMap;
import nut.java.portable.reflect.common.API;

/**
 * The Clazz service of {@link _IMap}: it creates the map that a declared map type asks for and fills it
 * with entries, e.g. when objects are read back.
 */
@API
public class MapClazzService extends Clazz.CommonService<_IMap<Object, Object>, _IEntry<Object, Object>> {

    public MapClazzService(Clazz<?> commonClass) {
        super(commonClass);
    }

    @Override
    public _IBiConsumer<_IMap<Object, Object>, _IEntry<Object, Object>> accumulator(Parameters parameters) {
        return (map, entry) -> map.put(entry.key(), entry.getValue());
    }

    @Override
    public _IBinaryOperator<_IMap<Object, Object>> combiner(Parameters parameters) {
        return (map1, map2) -> {
            map1.putAll(map2);
            return map1;
        };
    }

    @Override
    public _IMap<Object, Object> newCommonInstance(Parameters parameters) {
        return _HandlerMap.factory().newLinkedHashMap();
    }
}
