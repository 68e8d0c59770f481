package nut.java.portable.lib.common.io.core;

import java.io.Reader;

import nut.java.portable.reflect.common.API;

/**
 * An {@link _IInReader} on a Java reader.
 */
@API
public abstract class JavaInReader<T extends Reader> extends CommonInReader<T> {
}
