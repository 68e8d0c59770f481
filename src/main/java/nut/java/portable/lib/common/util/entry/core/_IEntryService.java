/*
 * Joins the library's service marker with the lite entry service contract, adding no members.
 */
package nut.java.portable.lib.common.util.entry.core;

import nut.java.portable.lib.common.core._IService;
import nut.java.portable.lib.common.lite.util.entry._L_IEntryService;

public interface _IEntryService extends _IService, _L_IEntryService {
}
