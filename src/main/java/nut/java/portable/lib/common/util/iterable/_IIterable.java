/*
 * Iteration contract that narrows iterator and spliterator to this library's own types. It also
 * takes on _ILockAble, so each iterable exposes a lock alongside its iteration.
 */
package nut.java.portable.lib.common.util.iterable;

import nut.java.portable.lib.common.lite.util.iterable._L_IIterable;
import nut.java.portable.lib.common.lock._ILockAble;
import nut.java.portable.lib.common.util.iterator._IIterator;
import nut.java.portable.lib.common.util.spliterator._ISpliterator;
import nut.java.portable.reflect.common.API;

@API
public interface _IIterable<T> extends _L_IIterable<T>, _ILockAble
{
    @Override
    _IIterator<T> iterator();

    @Override
    _ISpliterator<T> spliterator();
}
