/*
 * Adapts a standard java.lang.Iterable into the library's _IIterable. Each iterator() or
 * spliterator() call asks the wrapped Iterable for a fresh Java iterator or spliterator. It wraps
 * the result with JavaIterator.of or JavaSpliterator.of, so callers only see library types.
 */
package nut.java.portable.lib.common.util.iterable;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.lib.common.util.iterator.JavaIterator;
import nut.java.portable.lib.common.util.iterator._IIterator;
import nut.java.portable.lib.common.util.spliterator.JavaSpliterator;
import nut.java.portable.lib.common.util.spliterator._ISpliterator;

public abstract class JavaIterable<T, A extends Iterable<T>> extends _Object implements _IIterable<T>
{
    /**
     * The adapter owns this lock because a plain Iterable carries no NutLock. Each wrapper made by
     * of gets its own lock, so two wrappers of one Iterable do not share it.
     */
    private final NutLock lock = new NutLock();

    @Override
    public NutLock getLock()
    {
        return lock;
    }

    protected JavaIterable()
    {
    }

    public static <T> _IIterable<T> of(final Iterable<T> iterable)
    {
        return new JavaIterable<T, Iterable<T>>()
        {
            @Override
            protected Iterable<T> unbox()
            {
                return iterable;
            }
        };
    }

    @Override
    public _IIterator<T> iterator()
    {
        return JavaIterator.of(unbox().iterator());
    }

    @Override
    public _ISpliterator<T> spliterator()
    {
        return JavaSpliterator.of(unbox().spliterator());
    }

    protected abstract A unbox();
}
