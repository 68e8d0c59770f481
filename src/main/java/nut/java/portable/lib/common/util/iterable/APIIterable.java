/*
 * Exposes a library _IIterable as a standard java.lang.Iterable, so it can be used in for-each
 * loops and by other code that takes an Iterable. Every call is forwarded to the object returned
 * by unbox(). getLock hands back that object's lock, so locking the wrapper and locking the
 * wrapped object use one NutLock.
 */
package nut.java.portable.lib.common.util.iterable;

import java.util.Iterator;
import java.util.Spliterator;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.lib.common.lock._ILockAble;
import nut.java.portable.reflect.common.API;

@API
public abstract class APIIterable<T, A extends _IIterable<T>> extends _Object implements Iterable<T>, _ILockAble
{

    @Override
    public NutLock getLock()
    {
        return unbox().getLock();
    }

    public static <T> Iterable<T> of(final _IIterable<T> iterable)
    {
        return new APIIterable<T, _IIterable<T>>()
        {
            @Override
            protected _IIterable<T> unbox()
            {
                return iterable;
            }
        };
    }

    @Override
    public Iterator<T> iterator()
    {
        return unbox().iterator();
    }

    @Override
    public Spliterator<T> spliterator()
    {
        return unbox().spliterator();
    }

    protected abstract A unbox();
}
