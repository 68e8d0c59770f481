package nut.java.portable.lib.common.io.core;

import java.io.BufferedInputStream;

import nut.java.portable.reflect.common.API;

/**
 * 以 {@link BufferedInputStream} 为基础实现的 {@link _IInStream} 接口
 *
 *
 */
@API
public abstract class BufferedInStream extends CommonInStream<BufferedInputStream> {
}
