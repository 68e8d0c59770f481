/*
 * Empty subtype of _L_I that repository interfaces can extend.
 */
package nut.java.portable.lib.common.lite.core;

public interface _L_IRepo extends _L_I {
}
