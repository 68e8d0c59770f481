/*
 * Base class for character output: a subclass supplies the Writer through unbox(). write boxes it
 * with box() for the length of one directive, writeln adds a chained newline, and flush and close
 * use the helpers on _IOutWriter. Level-aware subclasses reuse box() but choose their own target.
 */
package nut.java.portable.lib.common.io.core;

import java.io.Writer;

import nut.java.portable.lib.common.aca._IACABox;
import nut.java.portable.lib.common.aca._IACABoxProvider;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.lite.io.core._L_IOutWriter;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.reflect.common.API;

@API
public abstract class CommonOutWriter<T extends Writer> extends _Object implements _IOutWriter, _IBox<T>, _IACABoxProvider<T>
{
    @Override
    public _IACABox<T> box(T writer)
    {
        return _IACABox.ofIdle(writer);
    }

    @Override
    public void write(_L_IOutWriter._IDirective directive)
    {
        try (_IACABox<T> box = box(unbox()))
        {
            // The transformed directive performs the actual writing. Closing the box afterwards
            // follows whatever box() returned.
            transform(directive).tryWrite(box.unbox());
        }
    }

    @Override
    public void writeln(_L_IOutWriter._IDirective directive)
    {
        // Chains the newline onto the directive so both are written through a single box. Text and
        // line break therefore reach the same target.
        write(_IOutWriter.Directives.chain(directive, _IOutWriter.Directives.newline()));
    }

    @Override
    public void flush()
    {
        _IOutWriter.FLUSHER.perform(unbox());
    }

    @Override
    public void close()
    {
        _IOutWriter.CLOSER.perform(unbox());
    }
}
