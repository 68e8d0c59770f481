/*
 * An output stream that accepts writes and discards them; both write methods are empty.
 */
package nut.java.portable.lib.common.io.core;

import java.io.OutputStream;

import nut.java.portable.lib.common.core._I;
import nut.java.portable.reflect.common.API;
import nut.java.portable.reflect.common.APIClass;

/**
 * An {@link OutputStream} that discards every byte.
 */
@API
@APIClass
public class APINullOutputStream extends OutputStream implements _I {

    @Override
    public void write(int b) {
    }

    /**
     * Overriding the array write skips the base class's byte-by-byte loop.
     */
    @Override
    public void write(byte[] b, int off, int len) {
    }
}
