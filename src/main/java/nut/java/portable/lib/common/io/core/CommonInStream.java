/*
 * Base class for byte input: a subclass supplies the InputStream through unbox(), and each method
 * forwards to it. Reads are described by directives, and transform turns a directive into an
 * object that reads from the stream, returning either an int or a byte array. Operations that
 * declare IOException go through the helpers on _IInStream.
 */
package nut.java.portable.lib.common.io.core;

import java.io.InputStream;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.lite.io.core._L_IInStream;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.reflect.common.API;

@API
public abstract class CommonInStream<T extends InputStream> extends _Object implements _IInStream, _IBox<T>
{
    @Override
    public int read(_L_IInStream._IIntDirective directive)
    {
        return transform(directive).tryRead(unbox());
    }

    @Override
    public byte[] read(_L_IInStream._IByteArrayDirective directive)
    {
        return transform(directive).tryRead(unbox());
    }

    @Override
    public int available()
    {
        return _IInStream.AVAILABLE.exec(unbox());
    }

    @Override
    public void mark(int readLimit)
    {
        // InputStream.mark declares no IOException, so it is called directly, without a helper.
        unbox().mark(readLimit);
    }

    @Override
    public boolean markSupported()
    {
        return unbox().markSupported();
    }

    @Override
    public void reset()
    {
        _IInStream.RESETTER.perform(unbox());
    }

    @Override
    public long skip(long n)
    {
        return _IInStream.SKIPPER.exec(unbox(), n);
    }

    @Override
    public void skipNBytes(long n)
    {
        // Unlike skip, which may skip fewer bytes and returns the count, this must skip exactly n
        // bytes. In NIO it fails if the stream ends first.
        _IInStream.N_BYTES_SKIPPER.perform(unbox(), n);
    }

    @Override
    public void close()
    {
        _IInStream.CLOSER.perform(unbox());
    }
}
