/*
 * Joins _I and _L_L_IParkAble into one type without declaring anything further.
 */
package nut.java.portable.lib.common.core;

import nut.java.portable.lib.common.lite.lite.core._L_L_IParkAble;

public interface _IParkAble extends _I, _L_L_IParkAble {
}
