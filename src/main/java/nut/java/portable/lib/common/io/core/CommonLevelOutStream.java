/*
 * Adds level filtering to an output stream. A write carries a level, and unbox(level) decides the
 * target: the real stream when isTriggeringLevel accepts the level, otherwise a new
 * APINullOutputStream. Writes without a level use the INFO level. The chosen target is wrapped by
 * box() and written inside try-with-resources.
 */
package nut.java.portable.lib.common.io.core;

import java.io.OutputStream;

import nut.java.portable.lib.common.aca._IACABox;
import nut.java.portable.lib.common.lite.io.core._L_IOutStream;
import nut.java.portable.lib.common.lite.lite.function.core._ILevelBox;
import nut.java.portable.lib.common.lite.outer.io._L_HandlerOut;
import nut.java.portable.reflect.common.API;

@API
public abstract class CommonLevelOutStream extends CommonOutStream<OutputStream> implements _ILevelOutStream, _ILevelBox<OutputStream>
{
    @Override
    public void write(int level, _L_IOutStream._IDirective directive)
    {
        // The box is closed when the block ends. What closing does to the chosen stream depends on
        // box(), which subclasses may override.
        try (_IACABox<OutputStream> box = box(unbox(level)))
        {
            transform(directive).tryWrite(box.unbox());
        }
    }

    @Override
    public void write(_L_IOutStream._IDirective directive)
    {
        write(_L_HandlerOut.INFO_LEVEL, directive);
    }

    @Override
    public OutputStream unbox(int level)
    {
        // This check is evaluated on every write, so a change to the triggering level takes effect
        // on the next call.
        if (isTriggeringLevel(level))
        {
            return unbox();
        }
        return new APINullOutputStream();
    }
}
