/*
 * Long service that adds parsing of a String, in a given radix or without one, to a boxed or
 * primitive long.
 */
package nut.java.portable.lib.common.core;

import nut.java.portable.lib.common.lite.core._L_ILongService;

public interface _ILongService extends _IService, _L_ILongService {

    Long valueOf(String s);

    Long valueOf(String s, int radix);

    long parseLong(String s);

    long parseLong(String s, int radix);

}
