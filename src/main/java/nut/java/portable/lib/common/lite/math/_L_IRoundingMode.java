/*
 * Declares no members of its own; it joins _L_I with _IBox over the platform RoundingMode and
 * takes that enum's place in _L_IBigDecimal signatures.
 */
package nut.java.portable.lib.common.lite.math;

import java.math.RoundingMode;

import nut.java.portable.lib.common.lite.core._L_I;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;

public interface _L_IRoundingMode extends _L_I, _IBox<RoundingMode> {
}
