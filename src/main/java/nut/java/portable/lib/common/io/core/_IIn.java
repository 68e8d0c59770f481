/*
 * Base input contract that combines _I with the lite _L_IIn contract.
 */
package nut.java.portable.lib.common.io.core;

import nut.java.portable.lib.common.core._I;
import nut.java.portable.lib.common.lite.io.core._L_IIn;

public interface _IIn
        extends _I, _L_IIn {
}
