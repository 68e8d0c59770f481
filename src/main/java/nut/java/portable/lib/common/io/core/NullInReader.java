package nut.java.portable.lib.common.io.core;

import java.io.Reader;

import nut.java.portable.reflect.common.API;

/**
 * An {@link _IInReader} that has nothing to read.
 */
@API
public abstract class NullInReader extends CommonInReader<Reader> {
}
