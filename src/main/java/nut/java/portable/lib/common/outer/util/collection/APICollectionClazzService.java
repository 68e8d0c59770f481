package nut.java.portable.lib.common.outer.util.collection;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.TreeSet;

import nut.java.portable.lib.common.lite.lite.function.bi._IBiConsumer;
import nut.java.portable.lib.common.lite.lite.function.bi._IBinaryOperator;
import nut.java.portable.lib.common.lite.lite.function.core._ISupplier;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.lib.common.util.stream.Stream;
import nut.java.portable.reflect.common.API;

/**
 * The Clazz service of {@link Collection}: it creates the Java collection that a declared collection type asks
 * for and fills it, e.g. when objects are read back.
 */
@API
public class APICollectionClazzService extends Clazz.CommonService<Collection<Object>, Object> {

    public APICollectionClazzService(Clazz<?> commonClass) {
        super(commonClass);
    }

    @Override
    public _IBiConsumer<Collection<Object>, Object> accumulator(Parameters parameters) {
        return Collection::add;
    }

    @Override
    public _IBinaryOperator<Collection<Object>> combiner(Parameters parameters) {
        return (collection1, collection2) -> {
            collection1.addAll(collection2);
            return collection1;
        };
    }

    /**
     * Creates the first of a list, an ordered set, a deque and a sorted set that the abstract concrete class takes.
     */
    @Override
    public Collection<Object> newCommonInstance(Parameters parameters) {
        return Stream.<_ISupplier<Collection<Object>>>of(ArrayList::new, LinkedHashSet::new, ArrayDeque::new, TreeSet::new)
                .map(_ISupplier::doProcess)
                .filter(parameters.concreteClass()::isInstance)
                .findFirst()
                .orElseThrow();
    }
}
