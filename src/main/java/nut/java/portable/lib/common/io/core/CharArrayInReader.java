package nut.java.portable.lib.common.io.core;

import java.io.CharArrayReader;

import nut.java.portable.reflect.common.API;

/**
 * {@link _IInReader} 的以 {@link CharArrayReader} 为基础实现
 * 用于读取字符数组
 *
 *
 */
@API
public abstract class CharArrayInReader extends CommonInReader<CharArrayReader> { }
