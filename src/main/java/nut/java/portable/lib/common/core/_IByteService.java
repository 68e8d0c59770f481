/*
 * Byte service that adds parsing of a String, in a given radix or without one, to a boxed or
 * primitive byte.
 */
package nut.java.portable.lib.common.core;

import nut.java.portable.lib.common.lite.core._L_IByteService;

public interface _IByteService extends _IService, _L_IByteService {

    Byte valueOf(String s);

    Byte valueOf(String s, int radix);

    byte parseByte(String s);

    byte parseByte(String s, int radix);

}
