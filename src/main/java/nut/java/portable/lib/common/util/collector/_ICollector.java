/*
 * A mutable reduction in the shape of java.util.stream.Collector. supplier makes an empty
 * container, accumulator folds each element into it, and combiner merges two partial containers.
 * finisher turns the container into the result. For example, a StringBuilder container can be
 * finished into a String. of builds an instance from these parts.
 */
package nut.java.portable.lib.common.util.collector;

import nut.java.portable.lib.common.lite.lite.function.bi._IBiConsumer;
import nut.java.portable.lib.common.lite.lite.function.bi._IBinaryOperator;
import nut.java.portable.lib.common.lite.lite.function.core._IFunction;
import nut.java.portable.lib.common.lite.lite.function.core._ISupplier;
import nut.java.portable.lib.common.util.collection.core._ISet;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.reflect.common.API;

/**
 * A mutable reduction of elements of type {@code T} into a container of type {@code A},
 * finished into a result of type {@code B}.
 *
 * @param <T> element type
 * @param <A> accumulation type
 * @param <B> result type
 */
@API
public interface _ICollector<T, A, B> {

    _ISupplier<A> supplier();

    _IBiConsumer<A, T> accumulator();

    _IBinaryOperator<A> combiner();

    _IFunction<A, B> finisher();

    _ISet<Characteristics> characteristics();

    static <T, A, B> _ICollector<T, A, B> of(_ISupplier<A> supplier,
                                             _IBiConsumer<A, T> accumulator,
                                             _IBinaryOperator<A> combiner,
                                             _IFunction<A, B> finisher,
                                             Characteristics... characteristics) {
        // The characteristics are turned into a set once, when the collector is built, so every
        // call to characteristics returns that same set.
        _ISet<Characteristics> characteristicSet = _HandlerCollection.asSet(characteristics);
        // The anonymous class returns the captured parts exactly as given; of performs no null
        // check on them.
        return new _ICollector<>() {
            @Override
            public _ISupplier<A> supplier() {
                return supplier;
            }

            @Override
            public _IBiConsumer<A, T> accumulator() {
                return accumulator;
            }

            @Override
            public _IBinaryOperator<A> combiner() {
                return combiner;
            }

            @Override
            public _IFunction<A, B> finisher() {
                return finisher;
            }

            @Override
            public _ISet<Characteristics> characteristics() {
                return characteristicSet;
            }
        };
    }
}
