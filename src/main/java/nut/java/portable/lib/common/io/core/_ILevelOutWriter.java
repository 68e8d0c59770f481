/*
 * Joins the character writer contract with level-based filtering from _ILevelOut.
 */
package nut.java.portable.lib.common.io.core;

import nut.java.portable.lib.common.lite.io.core._L_ILevelOutWriter;

public interface _ILevelOutWriter
        extends _IOutWriter, _ILevelOut, _L_ILevelOutWriter {
}
