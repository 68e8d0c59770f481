/*
 * Presents a library _IInStream as a java.io.InputStream, so it can be handed to code that expects
 * the standard type. Each read overload packs its arguments into the matching
 * _IInStream.Directives value and passes it to the wrapped stream's single read method, while
 * mark, reset, skip, skipNBytes, available and close are forwarded as they are. The wrapped stream
 * is fixed at construction and returned by unbox(), and no override declares IOException.
 */
package nut.java.portable.lib.common.io.core;

import java.io.InputStream;
import java.io.OutputStream;

import nut.java.portable.lib.common.core._I;
import nut.java.portable.lib.common.lite.io.core._L_IOutStream;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.reflect.common.API;
import nut.java.portable.reflect.common.APIClass;

@API
@APIClass
public class APIInputStream extends InputStream implements _I, _IBox<_IInStream> {
    private final _IInStream internalInStream;

    public APIInputStream(_IInStream internalInStream) {
        this.internalInStream = internalInStream;
    }

    @Override
    public _IInStream unbox() {
        return internalInStream;
    }

    @Override
    public int read() {
        // One read entry point serves every overload: the directive fixes the result type, an int
        // here and a byte[] for allBytes or nBytesByteArray.
        return unbox().read(_IInStream.Directives.singleByte());
    }

    @Override
    public int read(byte[] b, int off, int len) {
        return unbox().read(_IInStream.Directives.byteArrayOffset(b, off, len));
    }

    @Override
    public boolean markSupported() {
        return unbox().markSupported();
    }

    @Override
    public void mark(int readLimit) {
        unbox().mark(readLimit);
    }

    @Override
    public int read(byte[] b) {
        return unbox().read(_IInStream.Directives.byteArray(b));
    }

    @Override
    public byte[] readAllBytes() {
        return unbox().read(_IInStream.Directives.allBytes());
    }

    @Override
    public byte[] readNBytes(int len) {
        return unbox().read(_IInStream.Directives.nBytesByteArray(len));
    }

    @Override
    public int readNBytes(byte[] b, int off, int len) {
        return unbox().read(_IInStream.Directives.nBytesByteArrayOffset(b, off, len));
    }

    @Override
    public long skip(long n) {
        return unbox().skip(n);
    }

    @Override
    public void skipNBytes(long n) {
        unbox().skipNBytes(n);
    }

    @Override
    public int available() {
        return unbox().available();
    }

    @Override
    public void reset() {
        unbox().reset();
    }

    @Override
    public long transferTo(OutputStream out) {
        // The target OutputStream is given as an anonymous JavaOutStream whose transform passes
        // each directive through unchanged and whose unbox() returns out, so the wrapped stream
        // writes straight into the caller's stream.
        return unbox().transferTo(new JavaOutStream<>() {
            @Override
            public _L_IOutStream._IDirective transform(_L_IOutStream._IDirective directive) {
                return directive;
            }

            @Override
            public OutputStream unbox() {
                return out;
            }
        });
    }

    @Override
    public void close() {
        unbox().close();
    }
}
