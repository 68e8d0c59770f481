package nut.java.portable.lib.common.io.core;

import java.io.Writer;

import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.reflect.common.API;
import nut.java.portable.reflect.common.APIClass;

/**
 * 以 {@link _IOutWriter} 为基础的 {@link Writer} 实现
 *
 *
 */
@API
@APIClass
public class APIWriter extends Writer implements _IBox<_IOutWriter> {
    /**
     * 内部包装的 {@link _IOutWriter}
     *
     *
     */
    private final _IOutWriter internalOutWriter;

    /**
     * 与 {@link Writer} 的构造器类似 接收一个 {@link _IOutWriter} 对象作为基础的写出对象
     *
     * @param internalOutWriter 内部包装的 {@link _IOutWriter}
     *
     *
     */
    public APIWriter(_IOutWriter internalOutWriter) {
        // Kept without a null check. Flush and close go straight to it, so closing this writer
        // closes the wrapped one.
        this.internalOutWriter = internalOutWriter;
    }

    @Override
    public _IOutWriter unbox() {
        return internalOutWriter;
    }

    /**
     * @see Writer#write(char[], int, int)
     */
    @Override
    public void write(char[] cbuf, int off, int len) {
        // Each Writer call becomes one directive for the wrapped writer. Nothing is buffered or
        // locked here, so ordering across threads depends on the wrapped writer.
        unbox().write(_IOutWriter.Directives.charArrayOffset(cbuf, off, len));
    }

    /**
     * @see Writer#write(int)
     */
    @Override
    public void write(int c) {
        unbox().write(_IOutWriter.Directives.singleChar(c));
    }

    /**
     * @see Writer#write(char[])
     */
    @Override
    public void write(char[] cbuf) {
        unbox().write(_IOutWriter.Directives.charArray(cbuf));
    }

    /**
     * @see Writer#write(String)
     */
    @Override
    public void write(String str) {
        unbox().write(_IOutWriter.Directives.string(str));
    }

    /**
     * @see Writer#write(String, int, int)
     */
    @Override
    public void write(String str, int off, int len) {
        unbox().write(_IOutWriter.Directives.stringOffset(str, off, len));
    }

    /**
     * @see Writer#flush()
     */
    @Override
    public void flush() {
        unbox().flush();
    }

    /**
     * @see Writer#close()
     */
    @Override
    public void close() {
        unbox().close();
    }
}
