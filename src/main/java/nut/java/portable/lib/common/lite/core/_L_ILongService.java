package nut.java.portable.lib.common.lite.core;

/**
 * Service declaring only a conversion from a byte array to long.
 */
public interface _L_ILongService extends _L_IService {

    long valueOf(byte[] values);
}
