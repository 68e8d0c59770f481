package nut.java.portable.lib.common.io.core;

import java.io.CharArrayWriter;

import nut.java.portable.reflect.common.API;

/**
 * 以 {@link CharArrayWriter} 为基础实现的 {@link _IOutWriter} 接口
 *
 *
 */
@API
public abstract class CharArrayOutWriter extends CommonOutWriter<CharArrayWriter> {
    /**
     * 获取目前已经写入该流的总字符数 等价于内部流的 {@code size()}
     *
     * @return 目前已经写入该流的总字符数
     *
     *
     */
    public long size() {
        // The inner size is an int, widened to long.
        return unbox().size();
    }

    /**
     * 重置该字符流 等价于内部流的 {@code reset()}
     *
     *
     */
    public void reset() {
        // Discards the content but keeps the allocated buffer for reuse.
        unbox().reset();
    }

    /**
     * 转换为字符数组 等价于内部流的 {@code toCharArray()}
     *
     * @return 由该流输出生成的字符数组
     *
     *
     */
    public char[] toCharArray() {
        return unbox().toCharArray();
    }

    /**
     * 转换为字符串 等价于内部流的 {@code toString()}
     *
     * @return 由该流输出内容产生的字符串
     *
     *
     */
    @Override
    public String toString() {
        // Returns the written text, not an identity string.
        return unbox().toString();
    }
}
