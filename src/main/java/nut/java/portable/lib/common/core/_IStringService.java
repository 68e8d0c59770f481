/*
 * String service that adds charset-aware conversions: building a String from a whole byte array or
 * from part of one, encoding a String to bytes, and measuring length under a length option and a
 * charset.
 */
package nut.java.portable.lib.common.core;

import nut.java.portable.lib.common.lite.core._L_ILengthOption;
import nut.java.portable.lib.common.lite.core._L_IStringService;
import nut.java.portable.lib.common.lite.io.core._L_ICharset;

public interface _IStringService extends _IService, _L_IStringService {

    String newInstance(byte[] bytes, _L_ICharset charset);

    String newInstance(byte[] bytes, int offset, int length, _L_ICharset charset);

    byte[] toBytes(String s, _L_ICharset charset);

    int length(String s, _L_ILengthOption option, _L_ICharset charset);

}
