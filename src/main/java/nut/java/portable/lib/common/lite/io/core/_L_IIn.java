/*
 * Declares an empty interface that extends _L_I and adds no members.
 */
package nut.java.portable.lib.common.lite.io.core;

import nut.java.portable.lib.common.lite.core._L_I;

public interface _L_IIn extends _L_I
{
}
