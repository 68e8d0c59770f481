/*
 * Object service that joins _IService and _L_IObjectService and declares nothing further.
 */
package nut.java.portable.lib.common.core;

import nut.java.portable.lib.common.lite.core._L_IObjectService;

public interface _IObjectService extends _IService, _L_IObjectService {
}
