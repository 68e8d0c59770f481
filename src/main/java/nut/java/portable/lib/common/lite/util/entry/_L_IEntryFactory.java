/*
 * Marker factory contract for map entries, declaring no members of its own.
 */
package nut.java.portable.lib.common.lite.util.entry;

import nut.java.portable.lib.common.lite.core._L_I;

public interface _L_IEntryFactory extends _L_I {
}
