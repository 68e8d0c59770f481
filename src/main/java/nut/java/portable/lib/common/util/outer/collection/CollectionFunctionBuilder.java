package nut.java.portable.lib.common.util.outer.collection;

import nut.java.portable.lib.common.lite.lite.function.core._IFunction;
import nut.java.portable.lib.common.util.collection.core._ICollection;
import nut.java.portable.lib.common.util.stream.Stream;
import nut.java.portable.reflect.common.API;

/**
 * Builds functions over collections, such as the mapping of an element to the stream of a collection it holds.
 */
@API
public class CollectionFunctionBuilder {

    protected CollectionFunctionBuilder() {
    }

    public static <T, A> _IFunction<T, Stream<A>> stream(_IFunction<T, ? extends _ICollection<A>> mapper) {
        return element -> mapper.exec(element).stream();
    }
}
