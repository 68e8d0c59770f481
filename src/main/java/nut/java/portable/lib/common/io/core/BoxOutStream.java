package nut.java.portable.lib.common.io.core;

import nut.java.portable.lib.common.aca._IACABox;
import nut.java.portable.lib.common.aca._IACABoxProvider;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.lite.io.core._L_IOutStream;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.reflect.common.API;

/**
 * {@link _IOutStream} 的区域实现
 *
 * @param <T> 内部被包装的 {@link _IOutStream}
 *
 */
@API
public class BoxOutStream<T extends _IOutStream> extends _Object implements _IOutStream, _IBox<T>, _IACABoxProvider<T> {
    /**
     * 内部被包装的 {@link _IOutStream}
     *
     *
     */
    private final T internalOutStream;

    /**
     * 与 {@link _Object} 的构造器类似 接收一个与内部接口对象类型相同的对象作为内部抽象
     *
     * @param internalOutStream 内部被包装的 {@link _IOutStream}
     *
     *
     */
    public BoxOutStream(T internalOutStream) {
        this.internalOutStream = internalOutStream;
    }

    /**
     * @see _IACABoxProvider#box(Object)
     */
    @Override
    public _IACABox<T> box(T internalOutStream) {
        // Called once per write, and the returned box is closed by try-with-resources after the
        // call. Subclasses override it to wrap each write in their own scope.
        return _IACABox.ofIdle(internalOutStream);
    }

    /**
     * 转换一个 {@link _L_IOutStream._IDirective} 指令
     *
     * @param directive 要转换的 {@link _L_IOutStream._IDirective} 指令
     *
     * @return 转换后的 {@link _L_IOutStream._IDirective} 指令
     *
     *
     */
    @Override
    public _L_IOutStream._IDirective transform(_L_IOutStream._IDirective directive) {
        return directive;
    }

    /**
     * @see _IOutStream#write(_L_IOutStream._IDirective)
     */
    @Override
    public void write(_L_IOutStream._IDirective directive) {
        try (_IACABox<T> box = box(unbox())) {
            // The write goes to box.unbox(), so a provider may hand back a different target than
            // the wrapped stream.
            box.unbox().write(transform(directive));
        }
    }

    /**
     * @see _IOutStream#flush()
     */
    @Override
    public void flush() {
        // Flush and close skip both box and transform.
        unbox().flush();
    }

    /**
     * @see _IOutStream#close()
     */
    @Override
    public void close() {
        unbox().close();
    }

    /**
     * @see _IBox#unbox()
     */
    @Override
    public T unbox() {
        return internalOutStream;
    }
}
