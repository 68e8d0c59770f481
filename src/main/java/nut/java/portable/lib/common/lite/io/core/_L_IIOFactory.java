/*
 * Declares an empty interface that extends _L_IRepo and adds no members.
 */
package nut.java.portable.lib.common.lite.io.core;

import nut.java.portable.lib.common.lite.core._L_IRepo;

public interface _L_IIOFactory extends _L_IRepo
{
}
