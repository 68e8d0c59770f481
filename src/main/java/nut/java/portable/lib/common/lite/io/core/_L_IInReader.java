/*
 * Declares a closeable character input whose reads are passed as _IIntDirective lambdas over a
 * java.io.Reader. It adds Reader-style ready, mark, reset and skip, plus a readString access
 * point.
 */
package nut.java.portable.lib.common.lite.io.core;

import java.io.Reader;

import nut.java.portable.lib.common.lite.lite.function.core._IAutoCloseable;
import nut.java.portable.lib.common.lite.lite.function.core._IFunctional;
import nut.java.portable.reflect.common.API;
import nut.java.portable.reflect.common.AccessPoint;

@API
public interface _L_IInReader extends _L_IIn, _IAutoCloseable
{
    /**
     * Read operation applied to a Reader instance, returning an int.
     */
    @API
    @FunctionalInterface
    interface _IIntDirective extends _IFunctional
    {
        /**
         * tryRead declares no checked exceptions, so a directive lambda must catch or wrap any
         * IOException from the Reader calls it makes.
         */
        int tryRead(Reader in);
    }

    _IIntDirective transform(_IIntDirective directive);

    int read(_IIntDirective directive);

    boolean ready();

    void mark(int readAheadLimit);

    boolean markSupported();

    void reset();

    long skip(long n);

    @AccessPoint
    String readString();
}
