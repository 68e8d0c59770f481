package nut.java.portable.lib.common.io.core;

import java.io.Writer;

import nut.java.portable.reflect.common.API;

/**
 * An {@link _IOutWriter} on a Java writer.
 */
@API
public abstract class JavaOutWriter<T extends Writer> extends CommonOutWriter<T> {
}
