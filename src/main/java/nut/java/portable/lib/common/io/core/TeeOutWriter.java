/*
 * Character output that fans each write out to every writer in the collection it unboxes, and
 * forwards flush and close to each member through forEachNut. It is not thread-safe.
 */
package nut.java.portable.lib.common.io.core;

import nut.java.portable.lib.common.aca._IACABox;
import nut.java.portable.lib.common.aca._IACABoxProvider;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.lite.io.core._L_IOutWriter;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.lib.common.util.collection.core._ICollection;

/**
 * （线程不安全）字符前缀输出分流
 *
 */
public abstract class TeeOutWriter extends _Object implements _IOutWriter, _IBox<_ICollection<_IOutWriter>>, _IACABoxProvider<_IOutWriter> {

    @Override
    public _IACABox<_IOutWriter> box(_IOutWriter outWriter) {
        // Wraps each target with _IACABox.ofIdle. Subclasses may override this, and write closes
        // the box after each single write.
        return _IACABox.ofIdle(outWriter);
    }

    @Override
    public void write(_L_IOutWriter._IDirective directive) {
        for (_IOutWriter outWriter : unbox()) {
            try (_IACABox<_IOutWriter> box = box(outWriter)) {
                // transform is called once per target writer, not once per write.
                box.unbox().write(transform(directive));
            }
        }
    }

    @Override
    public void writeln(_L_IOutWriter._IDirective directive) {
        // Chains the directive with a newline into one directive, so each target gets the text and
        // its newline in a single write.
        write(_IOutWriter.Directives.chain(directive, _IOutWriter.Directives.newline()));
    }

    @Override
    public void flush() {
        unbox().forEachNut(_L_IOutWriter::flush);
    }

    @Override
    public void close() {
        unbox().forEachNut(_IOutWriter::close);
    }
}
