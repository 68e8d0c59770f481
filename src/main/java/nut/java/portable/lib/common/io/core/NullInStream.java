package nut.java.portable.lib.common.io.core;

import java.io.InputStream;

import nut.java.portable.reflect.common.API;

/**
 * An {@link _IInStream} that has nothing to read.
 */
@API
public abstract class NullInStream extends CommonInStream<InputStream> {
}
