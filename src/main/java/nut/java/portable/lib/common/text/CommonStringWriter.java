/*
 * Base for string writers that keeps the target they write to; the target is set once in the
 * constructor, must not be null, and target() returns it unchanged.
 */
package nut.java.portable.lib.common.text;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.reflect.common.API;

/**
 * A string writer that writes to its target.
 */
@API
public abstract class CommonStringWriter<TSource, TTarget, TParameters extends _IStringWriter.Parameters<TSource, TParameters>, TKey>
        extends _Object
        implements _IStringWriter<TSource, TTarget, TParameters, TKey>
{
    private final TTarget target;

    public CommonStringWriter(TTarget target)
    {
        this.target = _HandlerObject.requireNonNull(target);
    }

    @Override
    public TTarget target()
    {
        return target;
    }
}
