/*
 * Float service that adds parsing from a String and conversion from a byte array.
 */
package nut.java.portable.lib.common.core;

import nut.java.portable.lib.common.lite.core._L_IFloatService;

public interface _IFloatService extends _IService, _L_IFloatService {

    Float valueOf(String s);

    float valueOf(byte[] values);

    float parseFloat(String s);

}
