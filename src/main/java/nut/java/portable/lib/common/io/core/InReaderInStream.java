package nut.java.portable.lib.common.io.core;

import java.io.InputStream;

import nut.java.portable.reflect.common.API;

/**
 * An {@link _IInStream} that reads the encoded characters of an {@link _IInReader}.
 */
@API
public abstract class InReaderInStream extends CommonInStream<InputStream> {
}
