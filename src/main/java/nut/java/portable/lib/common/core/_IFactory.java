/*
 * Marker for factories; the exception and string factories extend it.
 */
package nut.java.portable.lib.common.core;

public interface _IFactory extends _I {
}
