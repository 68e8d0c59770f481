package nut.java.portable.lib.common.io.core;

import nut.java.portable.reflect.common.API;

/**
 * （线程安全）字节输入流
 *
 */
@API
public abstract class SynchronizedInStream extends CommonInStream<APISynchronizedInputStream> {
}
