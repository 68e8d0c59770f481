/*
 * Subtype of _L_IService that declares no methods of its own.
 */
package nut.java.portable.lib.common.lite.util.entry;

import nut.java.portable.lib.common.lite.core._L_IService;

public interface _L_IEntryService extends _L_IService {
}
