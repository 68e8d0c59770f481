/*
 * Presents a library _IOutStream as a java.io.OutputStream. Each write overload packs its
 * arguments into the matching _IOutStream.Directives value and passes it to the wrapped stream's
 * single write method, while flush and close are forwarded as they are. The wrapped stream is
 * fixed at construction and returned by unbox(), and no override declares IOException.
 */
package nut.java.portable.lib.common.io.core;

import java.io.OutputStream;

import nut.java.portable.lib.common.core._I;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.reflect.common.API;
import nut.java.portable.reflect.common.APIClass;

@API
@APIClass
public class APIOutputStream extends OutputStream implements
        _I,
        _IBox<_IOutStream> {
    private final _IOutStream internalOutStream;

    public APIOutputStream(_IOutStream internalOutStream) {
        this.internalOutStream = internalOutStream;
    }

    @Override
    public _IOutStream unbox() {
        return internalOutStream;
    }

    @Override
    public void write(int b) {
        unbox().write(_IOutStream.Directives.singleByte(b));
    }

    @Override
    public void write(byte[] b) {
        unbox().write(_IOutStream.Directives.byteArray(b));
    }

    @Override
    public void write(byte[] b, int offset, int length) {
        unbox().write(_IOutStream.Directives.byteArrayOffset(b, offset, length));
    }

    @Override
    public void flush() {
        unbox().flush();
    }

    @Override
    public void close() {
        unbox().close();
    }
}
