package nut.java.portable.lib.common.io.core;

import java.io.InputStream;

import nut.java.portable.reflect.common.API;

/**
 * An {@link _IInStream} on a Java input stream.
 */
@API
public abstract class JavaInStream<T extends InputStream> extends CommonInStream<T> {
}
