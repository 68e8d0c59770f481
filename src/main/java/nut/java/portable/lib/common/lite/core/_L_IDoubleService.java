/*
 * Declares nothing beyond _L_IService; serves only as a distinct service type.
 */
package nut.java.portable.lib.common.lite.core;

public interface _L_IDoubleService extends _L_IService {
}
