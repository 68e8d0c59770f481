/*
 * Base for string readers that holds the state each reader shares: the iterator, which must not be
 * null, a char-array string manager, and a phase that starts at READY. The manager is made in the
 * constructor, so two readers never share collected characters.
 */
package nut.java.portable.lib.common.text;

import nut.java.portable.lib.common.core._IStringIterator;
import nut.java.portable.lib.common.core._IStringManager;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.reflect.common.API;

/**
 * A string reader built on an {@link _IStringIterator}; it collects the characters of the current token in its manager.
 */
@API
public abstract class CommonStringReader<TTarget, TParameters extends _IStringReader.Parameters<TTarget, TParameters>>
        extends _Object
        implements _IStringReader<TTarget, TParameters>
{
    private final _IStringIterator iterator;

    private final _IStringManager manager;

    private Phase phase;

    public CommonStringReader(_IStringIterator iterator)
    {
        this.iterator = _HandlerObject.requireNonNull(iterator);
        this.manager = _HandlerString.factory().newCharArrayStringManager();
        this.phase = Phase.READY;
    }

    @Override
    public Phase getPhase()
    {
        return phase;
    }

    @Override
    public void setPhase(Phase phase)
    {
        // Null is refused, so getPhase never returns null.
        this.phase = _HandlerObject.requireNonNull(phase);
    }

    @Override
    public _IStringIterator iterator()
    {
        return iterator;
    }

    @Override
    public _IStringManager manager()
    {
        return manager;
    }
}
