/*
 * Declares a closeable character output whose writes are passed as directive lambdas over a
 * java.io.Writer, with transform, write, writeln and flush.
 */
package nut.java.portable.lib.common.lite.io.core;

import java.io.Writer;

import nut.java.portable.lib.common.lite.lite.function.core._IAutoCloseable;
import nut.java.portable.lib.common.lite.lite.function.core._IFunctional;
import nut.java.portable.reflect.common.API;

@API
public interface _L_IOutWriter extends _L_IOut, _IAutoCloseable
{
    /**
     * Write operation applied to a Writer instance.
     */
    @API
    @FunctionalInterface
    interface _IDirective extends _IFunctional
    {
        /**
         * tryWrite declares no checked exceptions, so a directive must catch or wrap IOException
         * from its Writer calls.
         */
        void tryWrite(Writer out);
    }

    _IDirective transform(_IDirective directive);

    void write(_IDirective directive);

    void writeln(_IDirective directive);

    void flush();
}
