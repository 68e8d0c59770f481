/*
 * Combines two parent interfaces into one type, adding no members.
 */
package nut.java.portable.lib.common.core;

import nut.java.portable.lib.common.lite.core._L_IService;

public interface _IService extends _I, _L_IService {
}
