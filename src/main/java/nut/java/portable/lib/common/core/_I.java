/*
 * Adds no members to _L_I; _Object and the library's interfaces extend it.
 */
package nut.java.portable.lib.common.core;

import nut.java.portable.lib.common.lite.core._L_I;

public interface _I extends _L_I {
}
