/*
 * Integer service that adds parsing of a String in a given radix, boxed or primitive.
 */
package nut.java.portable.lib.common.core;

import nut.java.portable.lib.common.lite.core._L_IIntegerService;

public interface _IIntegerService extends _IService, _L_IIntegerService {

    Integer valueOf(String s, int radix);

    int parseInteger(String s, int radix);

}
