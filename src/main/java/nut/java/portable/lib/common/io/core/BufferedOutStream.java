package nut.java.portable.lib.common.io.core;

import java.io.BufferedOutputStream;

import nut.java.portable.reflect.common.API;

/**
 * 以 {@link BufferedOutputStream} 为基础所实现的 {@link _IOutStream} 接口
 *
 *
 */
@API
public abstract class BufferedOutStream extends CommonOutStream<BufferedOutputStream> { }
