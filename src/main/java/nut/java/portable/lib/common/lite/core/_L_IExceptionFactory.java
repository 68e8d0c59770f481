/*
 * Joins _L_L_IExceptionFactory's methods with the _L_I hierarchy, adding no members.
 */
package nut.java.portable.lib.common.lite.core;

import nut.java.portable.lib.common.lite.lite.core._L_L_IExceptionFactory;

public interface _L_IExceptionFactory extends _L_L_IExceptionFactory, _L_I {
}
