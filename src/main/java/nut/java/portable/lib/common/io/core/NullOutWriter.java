package nut.java.portable.lib.common.io.core;

import java.io.Writer;

import nut.java.portable.reflect.common.API;

/**
 * An {@link _IOutWriter} that discards what it is given.
 */
@API
public abstract class NullOutWriter extends CommonOutWriter<Writer> {
}
