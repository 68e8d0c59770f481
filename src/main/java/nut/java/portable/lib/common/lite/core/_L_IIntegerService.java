/*
 * Turns strings and byte arrays into integers, boxed or primitive.
 */
package nut.java.portable.lib.common.lite.core;

public interface _L_IIntegerService extends _L_IService {

    Integer valueOf(String s);

    Integer valueOf(byte[] values);

    int parseInteger(String s);
}
