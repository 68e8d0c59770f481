/*
 * Contract for sources that offer a sequential and a parallel library stream.
 */
package nut.java.portable.lib.common.lite.util.stream;

import nut.java.portable.lib.common.lite.core._L_I;

public interface _L_IStreamable<T> extends _L_I {

    _L_IStream<T> stream();

    _L_IStream<T> parallelStream();
}
