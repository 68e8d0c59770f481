package nut.java.portable.lib.common.io.core;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.lite.io.core._L_IInReader;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;

/**
 * {@link _IInReader} 的区域实现
 *
 * @param <T> 内部被包装的 {@link _IInReader} 类型
 *
 */
public class BoxInReader<T extends _IInReader> extends _Object implements _IInReader, _IBox<T> {
    /**
     * 内部被包装的 {@link _IInReader}
     *
     *
     */
    private final T internalInReader;

    /**
     * 与 {@link _Object} 的构造器类似 接收一个与内部接口对象类型相同的对象作为内部抽象
     *
     * @param internalInReader 内部作为 {@link _IInReader} 的抽象对象
     *
     *
     */
    public BoxInReader(T internalInReader) {
        // Stored as given, without a null check. Close passes straight through to it.
        this.internalInReader = internalInReader;
    }

    /**
     * 转换一个 {@link _L_IInReader._IIntDirective} 指令
     *
     * @param directive 指令
     *
     * @return 转换后的指令
     *
     *
     */
    @Override
    public _L_IInReader._IIntDirective transform(_L_IInReader._IIntDirective directive) {
        // Identity by default. Subclasses override it to rewrite read directives; only read passes
        // through it, and the other calls reach the inner reader unchanged.
        return directive;
    }

    /**
     * @see _IInReader#read(_L_IInReader._IIntDirective)
     */
    @Override
    public int read(_L_IInReader._IIntDirective directive) {
        // Every call goes through unbox() rather than the field, so a subclass that overrides
        // unbox redirects all of them.
        return unbox().read(transform(directive));
    }

    /**
     * @see _IInReader#ready()
     */
    @Override
    public boolean ready() {
        return unbox().ready();
    }

    /**
     * @see _IInReader#mark(int)
     */
    @Override
    public void mark(int readLimit) {
        unbox().mark(readLimit);
    }

    /**
     * @see _IInReader#markSupported()
     */
    @Override
    public boolean markSupported() {
        return unbox().markSupported();
    }

    /**
     * @see _IInReader#reset()
     */
    @Override
    public void reset() {
        unbox().reset();
    }

    /**
     * @see _IInReader#skip(long)
     */
    @Override
    public long skip(long n) {
        return unbox().skip(n);
    }

    /**
     * @see _IInReader#close()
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
        return internalInReader;
    }
}
