/*
 * Base class for readers: a subclass supplies the Reader through unbox(), and every operation here
 * forwards to it. Calls that declare IOException go through the shared helpers on _IInReader or
 * through the transformed directive, while markSupported is called directly because it declares
 * none. unbox() is called afresh on every call.
 */
package nut.java.portable.lib.common.io.core;

import java.io.Reader;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.lite.io.core._L_IInReader;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.reflect.common.API;

@API
public abstract class CommonInReader<T extends Reader> extends _Object implements _IInReader, _IBox<T>
{
    @Override
    public int read(_L_IInReader._IIntDirective directive)
    {
        // transform turns the directive into an object whose tryRead performs the actual read on
        // the reader, such as a single char or a slice into an array.
        return transform(directive).tryRead(unbox());
    }

    @Override
    public boolean ready()
    {
        return _IInReader.READY.test(unbox());
    }

    @Override
    public void mark(int readLimit)
    {
        // Reader.mark declares IOException, so it goes through MARKER, unlike the stream version,
        // which calls mark directly.
        _IInReader.MARKER.perform(unbox(), readLimit);
    }

    @Override
    public boolean markSupported()
    {
        return unbox().markSupported();
    }

    @Override
    public void reset()
    {
        _IInReader.RESETTER.perform(unbox());
    }

    @Override
    public long skip(long n)
    {
        return _IInReader.SKIPPER.exec(unbox(), n);
    }

    @Override
    public void close()
    {
        _IInReader.CLOSER.perform(unbox());
    }
}
