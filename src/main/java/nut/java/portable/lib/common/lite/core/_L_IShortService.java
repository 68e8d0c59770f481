/*
 * Service declaring only a conversion from a byte array to short.
 */
package nut.java.portable.lib.common.lite.core;

public interface _L_IShortService extends _L_IService {

    short valueOf(byte[] values);
}
