/*
 * Joins the byte output stream contract with level-based filtering from _ILevelOut.
 */
package nut.java.portable.lib.common.io.core;

import nut.java.portable.lib.common.lite.io.core._L_ILevelOutStream;

public interface _ILevelOutStream
        extends _IOutStream, _ILevelOut, _L_ILevelOutStream {
}
