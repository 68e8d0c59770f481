package nut.java.portable.lib.common.io.core;

import nut.java.portable.reflect.common.API;

/**
 * An {@link _IOutStream} that discards what it is given.
 */
@API
public abstract class NullOutStream extends CommonOutStream<APINullOutputStream> {
}
