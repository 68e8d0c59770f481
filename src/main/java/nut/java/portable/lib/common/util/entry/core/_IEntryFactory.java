/*
 * Joins the library's factory marker with the lite entry factory contract, adding no members.
 */
package nut.java.portable.lib.common.util.entry.core;

import nut.java.portable.lib.common.core._IFactory;
import nut.java.portable.lib.common.lite.util.entry._L_IEntryFactory;

public interface _IEntryFactory extends _IFactory, _L_IEntryFactory {
}
