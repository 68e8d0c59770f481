package nut.java.portable.lib.common.io.core;

import java.io.ByteArrayInputStream;

import nut.java.portable.reflect.common.API;

/**
 * 以 {@link ByteArrayInputStream} 为基础所实现的 {@link _IInStream} 接口
 *
 *
 */
@API
public abstract class ByteArrayInStream extends CommonInStream<ByteArrayInputStream> { }
