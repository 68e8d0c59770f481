/*
 * Marker contract for thread factories, declaring no members of its own.
 */
package nut.java.portable.lib.common.lite.thread;

import nut.java.portable.lib.common.lite.core._L_I;

public interface _L_INutThreadFactory extends _L_I {
}
