/*
 * Short service that adds parsing of a String, in a given radix or without one, to a boxed or
 * primitive short.
 */
package nut.java.portable.lib.common.core;

import nut.java.portable.lib.common.lite.core._L_IShortService;

public interface _IShortService extends _IService, _L_IShortService {

    Short valueOf(String s);

    Short valueOf(String s, int radix);

    short parseShort(String s);

    short parseShort(String s, int radix);

}
