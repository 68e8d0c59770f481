/*
 * Declares a closeable byte input whose reads are passed as directive lambdas over a
 * java.io.InputStream. There is an int-returning form and a byte[]-returning form, each with its
 * own transform and read overload. It adds InputStream-style available, skip, skipNBytes, mark and
 * reset.
 */
package nut.java.portable.lib.common.lite.io.core;

import java.io.InputStream;

import nut.java.portable.lib.common.lite.lite.function.core._IAutoCloseable;
import nut.java.portable.lib.common.lite.lite.function.core._IFunctional;
import nut.java.portable.reflect.common.API;

@API
public interface _L_IInStream extends _L_IIn, _IAutoCloseable
{
    /**
     * Read operation applied to an InputStream instance, returning an int.
     */
    @API
    @FunctionalInterface
    interface _IIntDirective extends _IFunctional
    {
        /**
         * tryRead declares no checked exceptions, so a directive must catch or wrap any
         * IOException from its InputStream calls.
         */
        int tryRead(InputStream in);
    }

    /**
     * Read operation applied to an InputStream instance, returning a byte array.
     */
    @API
    @FunctionalInterface
    interface _IByteArrayDirective extends _IFunctional
    {
        byte[] tryRead(InputStream in);
    }

    /**
     * Both transform and read are overloaded on directive type with one-parameter lambdas. An
     * implicitly typed lambda can be ambiguous between them; a cast or an explicit parameter type
     * settles it.
     */
    _IIntDirective transform(_IIntDirective directive);

    _IByteArrayDirective transform(_IByteArrayDirective directive);

    int read(_IIntDirective directive);

    byte[] read(_IByteArrayDirective directive);

    int available();

    void skipNBytes(long n);

    long skip(long n);

    void reset();

    void mark(int readAheadLimit);

    boolean markSupported();
}
