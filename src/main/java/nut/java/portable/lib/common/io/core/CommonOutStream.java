/*
 * Base class for byte output: a subclass supplies the stream through unbox(). Each write wraps
 * that stream with box() and runs the transformed directive inside try-with-resources, so the box
 * is closed after every write. flush and close go through helpers on _IOutStream.
 */
package nut.java.portable.lib.common.io.core;

import java.io.OutputStream;

import nut.java.portable.lib.common.aca._IACABox;
import nut.java.portable.lib.common.aca._IACABoxProvider;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.lite.io.core._L_IOutStream;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.reflect.common.API;

@API
public abstract class CommonOutStream<T extends OutputStream> extends _Object implements _IOutStream, _IBox<T>, _IACABoxProvider<T>
{
    @Override
    public _IACABox<T> box(T outputStream)
    {
        // The default box comes from _IACABox.ofIdle. Subclasses override this to change what
        // closing the box at the end of each write does.
        return _IACABox.ofIdle(outputStream);
    }

    @Override
    public void write(_L_IOutStream._IDirective directive)
    {
        try (_IACABox<T> box = box(unbox()))
        {
            transform(directive).tryWrite(box.unbox());
        }
    }

    @Override
    public void flush()
    {
        _IOutStream.FLUSHER.perform(unbox());
    }

    @Override
    public void close()
    {
        _IOutStream.CLOSER.perform(unbox());
    }
}
