/*
 * Abstract writer over a java.io.StringWriter; toString returns the text written so far.
 */
package nut.java.portable.lib.common.io.core;

import java.io.StringWriter;

import nut.java.portable.reflect.common.API;

@API
public abstract class StringOutWriter extends CommonOutWriter<StringWriter> {

    @Override
    public String toString() {
        return unbox().toString();
    }
}
