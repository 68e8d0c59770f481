/*
 * Declares nothing beyond _L_IService; serves only as a distinct service type.
 */
package nut.java.portable.lib.common.lite.garbage;

import nut.java.portable.lib.common.lite.core._L_IService;

public interface _L_IGarbageCollector extends _L_IService {
}
