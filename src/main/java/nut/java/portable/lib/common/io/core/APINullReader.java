package nut.java.portable.lib.common.io.core;

import java.io.Reader;

import nut.java.portable.lib.common.core._I;
import nut.java.portable.reflect.common.API;
import nut.java.portable.reflect.common.APIClass;

/**
 * A {@link Reader} that is always at its end.
 */
@API
@APIClass
public class APINullReader extends Reader implements _I {

    @Override
    public int read(char[] cbuf, int off, int len) {
        return len == 0 ? 0 : -1;
    }

    @Override
    public void close() {
    }
}
