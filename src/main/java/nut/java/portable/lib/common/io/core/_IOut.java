/*
 * Base output contract that combines _I with the lite _L_IOut contract.
 */
package nut.java.portable.lib.common.io.core;

import nut.java.portable.lib.common.core._I;
import nut.java.portable.lib.common.lite.io.core._L_IOut;

public interface _IOut
        extends _I, _L_IOut {
}
