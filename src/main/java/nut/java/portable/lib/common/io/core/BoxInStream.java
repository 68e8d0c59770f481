package nut.java.portable.lib.common.io.core;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.lite.io.core._L_IInStream;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;

/**
 * {@link _IInStream} 的区域实现
 *
 *
 */
public class BoxInStream<T extends _IInStream> extends _Object implements _IInStream, _IBox<T> {
    /**
     * 内部被包装的 {@link _IInStream}
     *
     *
     */
    private final T internalInStream;

    /**
     * 与 {@link _Object} 的构造器类似 接收一个与内部接口对象类型相同的对象作为内部抽象
     *
     * @param internalInStream 内部被包装的 {@link _IInStream}
     *
     *
     */
    public BoxInStream(T internalInStream) {
        // Stored as given, without a null check.
        this.internalInStream = internalInStream;
    }

    /**
     * 转换一个 {@link _L_IInStream._IIntDirective} 指令
     *
     * @param directive 要转换的 {@link _L_IInStream._IIntDirective} 指令
     *
     * @return 转换后的 {@link _L_IInStream._IIntDirective} 指令
     *
     *
     */
    @Override
    public _L_IInStream._IIntDirective transform(_L_IInStream._IIntDirective directive) {
        // Identity by default. The two transform overloads are chosen by the directive's static
        // type, so overriding one leaves reads of the other kind untouched.
        return directive;
    }

    /**
     * 转换一个 {@link _L_IInStream._IByteArrayDirective} 指令
     *
     * @param directive 要转换的 {@link _L_IInStream._IByteArrayDirective} 指令
     *
     * @return 转换后的 {@link _L_IInStream._IByteArrayDirective} 指令
     *
     *
     */
    @Override
    public _L_IInStream._IByteArrayDirective transform(_L_IInStream._IByteArrayDirective directive) {
        return directive;
    }

    /**
     * @see _IInStream#read(_L_IInStream._IIntDirective)
     */
    @Override
    public int read(_L_IInStream._IIntDirective directive) {
        return unbox().read(transform(directive));
    }

    /**
     * @see _IInStream#read(_L_IInStream._IByteArrayDirective)
     */
    @Override
    public byte[] read(_L_IInStream._IByteArrayDirective directive) {
        // Byte array reads go through their own transform before reaching the inner stream.
        return unbox().read(transform(directive));
    }

    /**
     * @see _IInStream#available()
     */
    @Override
    public int available() {
        return unbox().available();
    }

    /**
     * @see _IInStream#skipNBytes(long)
     */
    @Override
    public void skipNBytes(long n) {
        // Forwarded as is rather than built on skip, so the inner stream's own skipNBytes rules
        // apply.
        unbox().skipNBytes(n);
    }

    /**
     * @see _IInStream#skip(long)
     */
    @Override
    public long skip(long n) {
        return unbox().skip(n);
    }

    /**
     * @see _IInStream#reset()
     */
    @Override
    public void reset() {
        unbox().reset();
    }

    /**
     * @see _IInStream#mark(int)
     */
    @Override
    public void mark(int readLimit) {
        unbox().mark(readLimit);
    }

    /**
     * @see _IInStream#markSupported()
     */
    @Override
    public boolean markSupported() {
        return unbox().markSupported();
    }

    /**
     * @see _IBox#unbox()
     */
    @Override
    public T unbox() {
        // All calls reach the inner stream through this method, so overriding it redirects every
        // one of them.
        return internalInStream;
    }

    /**
     * @see _IInStream#close()
     */
    @Override
    public void close() {
        unbox().close();
    }
}
