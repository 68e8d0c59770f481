/*
 * Declares a closeable byte output whose writes are passed as directive lambdas over a
 * java.io.OutputStream, with transform, write and flush.
 */
package nut.java.portable.lib.common.lite.io.core;

import java.io.OutputStream;

import nut.java.portable.lib.common.lite.lite.function.core._IAutoCloseable;
import nut.java.portable.lib.common.lite.lite.function.core._IFunctional;
import nut.java.portable.reflect.common.API;

@API
public interface _L_IOutStream extends _L_IOut, _IAutoCloseable
{
    /**
     * Write operation applied to an OutputStream instance.
     */
    @API
    @FunctionalInterface
    interface _IDirective extends _IFunctional
    {
        /**
         * tryWrite declares no checked exceptions, so a directive must catch or wrap IOException
         * from its OutputStream calls.
         */
        void tryWrite(OutputStream out);
    }

    _IDirective transform(_IDirective directive);

    void write(_IDirective directive);

    void flush();
}
