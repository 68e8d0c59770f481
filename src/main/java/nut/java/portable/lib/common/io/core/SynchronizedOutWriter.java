package nut.java.portable.lib.common.io.core;

import nut.java.portable.reflect.common.API;

/**
 * （线程安全）字符前缀输出流
 *
 */
@API
public abstract class SynchronizedOutWriter extends CommonOutWriter<APISynchronizedWriter> {
}
