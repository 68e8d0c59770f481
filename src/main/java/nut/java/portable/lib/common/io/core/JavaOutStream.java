package nut.java.portable.lib.common.io.core;

import java.io.OutputStream;

import nut.java.portable.reflect.common.API;

/**
 * An {@link _IOutStream} on a Java output stream.
 */
@API
public abstract class JavaOutStream<T extends OutputStream> extends CommonOutStream<T> {
}
