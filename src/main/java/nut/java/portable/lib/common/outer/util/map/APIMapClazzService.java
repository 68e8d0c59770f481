package nut.java.portable.lib.common.outer.util.map;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import nut.java.portable.lib.common.lite.lite.function.bi._IBiConsumer;
import nut.java.portable.lib.common.lite.lite.function.bi._IBinaryOperator;
import nut.java.portable.lib.common.lite.lite.function.core._ISupplier;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.lib.common.util.entry.core._IEntry;
import nut.java.portable.lib.common.util.stream.Stream;
import nut.java.portable.reflect.common.API;

/**
 * The Clazz service of {@link Map}: it creates the Java map that a declared map type asks for and fills it
 * with entries, e.g. when objects are read back.
 */
@API
public class APIMapClazzService extends Clazz.CommonService<Map<Object, Object>, _IEntry<Object, Object>> {

    public APIMapClazzService(Clazz<?> commonClass) {
        super(commonClass);
    }

    @Override
    public _IBiConsumer<Map<Object, Object>, _IEntry<Object, Object>> accumulator(Parameters parameters) {
        return (map, entry) -> map.put(entry.key(), entry.getValue());
    }

    @Override
    public _IBinaryOperator<Map<Object, Object>> combiner(Parameters parameters) {
        return (map1, map2) -> {
            map1.putAll(map2);
            return map1;
        };
    }

    /**
     * Creates the first of an ordered map and a sorted map that the abstract concrete class takes.
     */
    @Override
    public Map<Object, Object> newCommonInstance(Parameters parameters) {
        return Stream.<_ISupplier<Map<Object, Object>>>of(LinkedHashMap::new, TreeMap::new)
                .map(_ISupplier::doProcess)
                .filter(parameters.concreteClass()::isInstance)
                .findFirst()
                .orElseThrow();
    }
}
