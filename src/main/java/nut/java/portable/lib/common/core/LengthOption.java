/*
 * Two enum-like constants, told apart by identity, choose whether a length is counted in bytes or
 * in chars.
 */
package nut.java.portable.lib.common.core;

import nut.java.portable.lib.common.lite.core._L_ILengthOption;

public class LengthOption extends _Enum implements _L_ILengthOption {

    public static final LengthOption BYTES = new LengthOption();
    public static final LengthOption CHARS = new LengthOption();

    protected LengthOption() {
    }

}
