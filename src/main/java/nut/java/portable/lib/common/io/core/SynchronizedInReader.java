package nut.java.portable.lib.common.io.core;

import nut.java.portable.reflect.common.API;

/**
 * （线程安全）字符前缀读取器
 *
 */
@API
public abstract class SynchronizedInReader extends CommonInReader<APISynchronizedReader> {
}
