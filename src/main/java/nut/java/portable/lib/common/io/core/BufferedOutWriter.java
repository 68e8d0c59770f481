package nut.java.portable.lib.common.io.core;

import java.io.BufferedWriter;

import nut.java.portable.reflect.common.API;

/**
 * 以 {@link BufferedWriter} 为基础实现的 {@link _IOutWriter} 接口
 *
 *
 */
@API
public abstract class BufferedOutWriter extends CommonOutWriter<BufferedWriter> { }
