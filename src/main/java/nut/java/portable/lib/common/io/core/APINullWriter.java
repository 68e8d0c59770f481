/*
 * A writer that discards every character; writing, flushing and closing do nothing, so it can be
 * used any number of times, even after close.
 */
package nut.java.portable.lib.common.io.core;

import java.io.Writer;

import nut.java.portable.lib.common.core._I;
import nut.java.portable.reflect.common.API;
import nut.java.portable.reflect.common.APIClass;

/**
 * A {@link Writer} that discards every character.
 */
@API
@APIClass
public class APINullWriter extends Writer implements _I {

    @Override
    public void write(char[] cbuf, int off, int len) {
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }
}
