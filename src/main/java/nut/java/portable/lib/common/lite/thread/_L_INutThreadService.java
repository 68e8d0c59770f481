/*
 * Marker service contract for threads, declaring no members of its own.
 */
package nut.java.portable.lib.common.lite.thread;

import nut.java.portable.lib.common.lite.core._L_IService;

public interface _L_INutThreadService extends _L_IService {
}
