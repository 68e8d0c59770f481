/*
 * Adds level filtering to a writer. write and writeln take a level, and unbox(level) picks the
 * real writer when isTriggeringLevel accepts it, otherwise a new APINullWriter. Calls without a
 * level use the INFO level. Output goes through box() in try-with-resources, as in the unfiltered
 * base class.
 */
package nut.java.portable.lib.common.io.core;

import java.io.Writer;

import nut.java.portable.lib.common.aca._IACABox;
import nut.java.portable.lib.common.lite.io.core._L_IOutWriter;
import nut.java.portable.lib.common.lite.lite.function.core._ILevelBox;
import nut.java.portable.lib.common.lite.outer.io._L_HandlerOut;
import nut.java.portable.reflect.common.API;

@API
public abstract class CommonLevelOutWriter extends CommonOutWriter<Writer> implements _ILevelOutWriter, _ILevelBox<Writer>
{
    @Override
    public void write(int level, _L_IOutWriter._IDirective directive)
    {
        try (_IACABox<Writer> box = box(unbox(level)))
        {
            transform(directive).tryWrite(box.unbox());
        }
    }

    @Override
    public void writeln(int level, _L_IOutWriter._IDirective directive)
    {
        // Chains the newline onto the directive, so the text and its line break are filtered at
        // one level and written through one box. Both therefore reach the same target.
        write(level, _IOutWriter.Directives.chain(directive, _IOutWriter.Directives.newline()));
    }

    @Override
    public void write(_L_IOutWriter._IDirective directive)
    {
        // The level-free overloads must call the levelled ones so that filtering still applies.
        // Calling the inherited write would skip the level check.
        write(_L_HandlerOut.INFO_LEVEL, directive);
    }

    @Override
    public void writeln(_L_IOutWriter._IDirective directive)
    {
        writeln(_L_HandlerOut.INFO_LEVEL, directive);
    }

    @Override
    public Writer unbox(int level)
    {
        if (isTriggeringLevel(level))
        {
            return unbox();
        }
        return new APINullWriter();
    }
}
