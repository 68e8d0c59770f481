/*
 * An input stream with no data: every single-byte read returns -1 at once.
 */
package nut.java.portable.lib.common.io.core;

import java.io.InputStream;

import nut.java.portable.lib.common.core._I;
import nut.java.portable.reflect.common.API;
import nut.java.portable.reflect.common.APIClass;

/**
 * An {@link InputStream} that is always at its end.
 */
@API
@APIClass
public class APINullInputStream extends InputStream implements _I {

    @Override
    public int read() {
        return -1;
    }

    @Override
    public int read(byte[] b, int off, int len) {
        // A zero-length read gives 0, as InputStream requires, rather than end of stream; any
        // other length gives -1.
        return len == 0 ? 0 : -1;
    }
}
