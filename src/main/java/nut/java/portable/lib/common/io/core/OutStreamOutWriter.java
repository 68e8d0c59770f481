package nut.java.portable.lib.common.io.core;

import java.io.OutputStreamWriter;

import nut.java.portable.reflect.common.API;

/**
 * An {@link _IOutWriter} that encodes its characters into an {@link _IOutStream}.
 */
@API
public abstract class OutStreamOutWriter extends CommonOutWriter<OutputStreamWriter> {
}
