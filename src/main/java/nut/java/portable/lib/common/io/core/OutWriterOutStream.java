package nut.java.portable.lib.common.io.core;

import nut.java.portable.reflect.common.API;

/**
 * An {@link _IOutStream} that decodes its bytes into an {@link _IOutWriter}.
 */
@API
public abstract class OutWriterOutStream extends CommonOutStream<APIWriterOutputStream> {
}
