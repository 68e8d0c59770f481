/*
 * Byte output that fans each write out to every stream in the collection it unboxes, and forwards
 * flush and close to each member through forEachNut. It is not thread-safe.
 */
package nut.java.portable.lib.common.io.core;

import nut.java.portable.lib.common.aca._IACABox;
import nut.java.portable.lib.common.aca._IACABoxProvider;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.lite.io.core._L_IOutStream;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.lib.common.util.collection.core._ICollection;

/**
 * （线程不安全）字节输出分流
 *
 */
public abstract class TeeOutStream extends _Object implements _IOutStream, _IBox<_ICollection<_IOutStream>>, _IACABoxProvider<_IOutStream> {

    @Override
    public _IACABox<_IOutStream> box(_IOutStream outStream) {
        return _IACABox.ofIdle(outStream);
    }

    @Override
    public void write(_L_IOutStream._IDirective directive) {
        for (_IOutStream outStream : unbox()) {
            try (_IACABox<_IOutStream> box = box(outStream)) {
                // transform is called once per target stream, not once per write.
                box.unbox().write(transform(directive));
            }
        }
    }

    @Override
    public void flush() {
        unbox().forEachNut(_L_IOutStream::flush);
    }

    @Override
    public void close() {
        unbox().forEachNut(_IOutStream::close);
    }
}
