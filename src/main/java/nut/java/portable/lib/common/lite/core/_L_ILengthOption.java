/*
 * Declares no members; a distinct type within the _L_I hierarchy.
 */
package nut.java.portable.lib.common.lite.core;

public interface _L_ILengthOption extends _L_I {
}
