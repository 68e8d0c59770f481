/*
 * Adds line reading to the BufferedReader-backed reader. It calls readLine on the object from
 * unbox() through a wrapper built from an IOException class and the NutIOException constructor, so
 * callers need no checked-exception handling.
 */
package nut.java.portable.lib.common.io.core;

import java.io.BufferedReader;
import java.io.IOException;

import nut.java.portable.lib.common.function.ExceptionTransformers;
import nut.java.portable.lib.common.function.TryFunctions;
import nut.java.portable.lib.common.lite.lite.exception.NutIOException;
import nut.java.portable.lib.common.lite.lite.function.core._IFunction;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.reflect.common.API;

/**
 * 以 {@link BufferedReader} 为基础的 {@link _IInReader} 实现
 *
 *
 */
@API
public abstract class BufferedInReader extends CommonInReader<BufferedReader> {
    /**
     * 单次行读取的方法
     *
     *
     */
    private static final _IFunction<BufferedReader, String> LINE_READER = TryFunctions.function(BufferedReader::readLine,
            ExceptionTransformers.sourceMessage(
                    Clazz.ofLazy(IOException.class), NutIOException::new));

    /**
     * 行读取 与 {@link BufferedReader#readLine()} 等价
     *
     * @return 该流下一行的内容
     *
     *
     */
    public String readLine() {
        // As in BufferedReader, this returns the next line without its line terminator, or null at
        // end of stream.
        return LINE_READER.exec(unbox());
    }
}
