/*
 * Boolean service that adds one conversion, from a byte array to a Boolean.
 */
package nut.java.portable.lib.common.core;

import nut.java.portable.lib.common.lite.core._L_IBooleanService;

public interface _IBooleanService extends _IService, _L_IBooleanService {

    Boolean valueOf(byte[] values);

}
