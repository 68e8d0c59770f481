package nut.java.portable.lib.common.outer.util.collection;

import nut.java.portable.lib.common.lite.lite.function.bi._IBiConsumer;
import nut.java.portable.lib.common.lite.lite.function.bi._IBinaryOperator;
import nut.java.portable.lib.common.lite.lite.function.core._ISupplier;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.lib.common.util.collection.core._ICollection;
import nut.java.portable.lib.common.util.collection.core._ICollectionFactory;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.lib.common.util.stream.Stream;
import nut.java.portable.reflect.common.API;

/**
 * The Clazz service of {@link _ICollection}: it creates the collection that a declared collection type asks
 * for and fills it, e.g. when objects are read back.
 */
@API
public class CollectionClazzService extends Clazz.CommonService<_ICollection<Object>, Object> {

    public CollectionClazzService(Clazz<?> commonClass) {
        super(commonClass);
    }

    @Override
    public _IBiConsumer<_ICollection<Object>, Object> accumulator(Parameters parameters) {
        return _ICollection::add;
    }

    @Override
    public _IBinaryOperator<_ICollection<Object>> combiner(Parameters parameters) {
        return (collection1, collection2) -> {
            collection1.addAll(collection2);
            return collection1;
        };
    }

    /**
     * Creates the first of a list, an ordered set, a dequeue and a stack that the abstract concrete class takes.
     */
    @Override
    public _ICollection<Object> newCommonInstance(Parameters parameters) {
        final _ICollectionFactory factory = _HandlerCollection.factory();
        return Stream.<_ISupplier<_ICollection<Object>>>of(factory::newArrayList, factory::newLinkedHashSet, factory::newArrayListDequeue, factory::newArrayListStack)
                .map(_ISupplier::doProcess)
                .filter(parameters.concreteClass()::isInstance)
                .findFirst()
                .orElseThrow();
    }
}
