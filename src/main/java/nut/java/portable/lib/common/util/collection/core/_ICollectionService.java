package nut.java.portable.lib.common.util.collection.core;

import nut.java.portable.lib.common.core._IService;
import nut.java.portable.lib.common.lite.lite.function.core._IComparator;
import nut.java.portable.lib.common.lite.util.collection._L_ICollectionService;
import nut.java.portable.lib.common.util.iterable._IIterable;

/**
 * Service for collection operations, such as filling and sorting collections.
 */
public interface _ICollectionService extends _IService, _L_ICollectionService {

    /*
    * 区分ofXX与fillXX:
    * ofXX:产生新的引用，fillXX不产生新的引用
    * */

    <T,A extends _ICollection<T>> A fill(A a, T[] array);

    <T,A extends _ICollection<T>> A fill(A a, _IIterable<T> iterable);


    <T> _IList<T> sort(_IList<T> list);

    <T> _IList<T> sort(_IList<T> list,_IComparator<T> comparator);

}
