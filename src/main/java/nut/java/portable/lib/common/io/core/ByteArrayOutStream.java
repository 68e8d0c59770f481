package nut.java.portable.lib.common.io.core;

import java.io.ByteArrayOutputStream;

import nut.java.portable.lib.common.lite.io.core._L_ICharset;
import nut.java.portable.reflect.common.API;

/**
 * 以 {@link ByteArrayOutputStream} 为基础所实现的 {@link _IOutStream} 接口
 *
 *
 */
@API
public abstract class ByteArrayOutStream extends CommonOutStream<ByteArrayOutputStream> {
    /**
     * 以给定字符集获取字符串结果
     * 其中 {@code toString(String charsetName)} 的 {@code charsetName} 参数被 {@code charset} 取代
     *
     * @param charset 特定的字符集合 {@link _L_ICharset}
     *
     * @return 使用指定字符集解析的字符串
     *
     *
     */
    public String toString(_L_ICharset charset) {
        // A null charset fails here with NullPointerException when unbox is called on it.
        return unbox().toString(charset.unbox());
    }

    /**
     * 获取字节数组结果 等价于内部流的 {@code toByteArray()}
     *
     * @return 该字节流输出的字节数组结果
     *
     *
     */
    public byte[] toByteArray() {
        return unbox().toByteArray();
    }

    /**
     * 获取目前已写入的字节数量 等价于内部流的 {@code size()}
     *
     * @return 目前已经写入的字节数量
     *
     *
     */
    public long size() {
        // The inner size is an int, widened to long.
        return unbox().size();
    }

    /**
     * 重置该字节流输出 等价于内部流的 {@code reset()}
     *
     *
     */
    public void reset() {
        unbox().reset();
    }

    @Override
    public String toString() {
        // Decodes with whatever Charset.defaultCharset() gives, so the same bytes may read
        // differently where the default differs.
        return toString(Charset.defaultCharset());
    }
}
