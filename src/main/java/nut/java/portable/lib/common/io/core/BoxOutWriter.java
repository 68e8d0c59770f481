package nut.java.portable.lib.common.io.core;

import nut.java.portable.lib.common.aca._IACABox;
import nut.java.portable.lib.common.aca._IACABoxProvider;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.lite.io.core._L_IOutWriter;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.reflect.common.API;

/**
 * {@link _IOutWriter} 的区域实现
 *
 * @param <T> 内部被包装的 {@link _IOutWriter}
 *
 */
@API
public class BoxOutWriter<T extends _IOutWriter> extends _Object implements _IOutWriter, _IBox<T>, _IACABoxProvider<T> {
    /**
     * 内部被包装的 {@link _IOutWriter}
     *
     *
     */
    private final T internalOutWriter;

    /**
     * 与 {@link _Object} 的构造器类似 接收一个与内部接口对象类型相同的对象作为内部抽象
     *
     * @param internalOutWriter 内部被包装的 {@link _IOutWriter}
     *
     *
     */
    public BoxOutWriter(T internalOutWriter) {
        this.internalOutWriter = internalOutWriter;
    }

    /**
     * @see _IACABoxProvider#box(Object)
     */
    @Override
    public _IACABox<T> box(T internalOutWriter) {
        // Called once per write or writeln, and the returned box is closed by try-with-resources
        // after the call. Subclasses override it to wrap each write in their own scope.
        return _IACABox.ofIdle(internalOutWriter);
    }

    /**
     * @see _IBox#unbox()
     */
    @Override
    public T unbox() {
        return internalOutWriter;
    }

    /**
     * 转换一个 {@link _L_IOutWriter._IDirective} 指令
     *
     * @param directive 指令
     *
     * @return 转换后的指令
     *
     *
     */
    @Override
    public _L_IOutWriter._IDirective transform(_L_IOutWriter._IDirective directive) {
        return directive;
    }

    /**
     * @see _IOutWriter#write(_L_IOutWriter._IDirective)
     */
    @Override
    public void write(_L_IOutWriter._IDirective directive) {
        try (_IACABox<T> box = box(unbox())) {
            // The directive is transformed after the box is opened. The write goes to box.unbox(),
            // which may differ from the wrapped writer.
            box.unbox().write(transform(directive));
        }
    }

    /**
     * @see _IOutWriter#writeln(_L_IOutWriter._IDirective)
     */
    @Override
    public void writeln(_L_IOutWriter._IDirective directive) {
        try (_IACABox<T> box = box(unbox())) {
            // writeln follows the same scope and transform as write.
            box.unbox().writeln(transform(directive));
        }
    }

    /**
     * @see _IOutWriter#flush()
     */
    @Override
    public void flush() {
        // Flush and close bypass box and transform.
        unbox().flush();
    }

    /**
     * @see _IOutWriter#close()
     */
    @Override
    public void close() {
        unbox().close();
    }
}
