/*
 * Double service that adds parsing from a String and conversion from a byte array.
 */
package nut.java.portable.lib.common.core;

import nut.java.portable.lib.common.lite.core._L_IDoubleService;

public interface _IDoubleService extends _IService, _L_IDoubleService {

    Double valueOf(String s);

    double valueOf(byte[] values);

    double parseDouble(String s);

}
