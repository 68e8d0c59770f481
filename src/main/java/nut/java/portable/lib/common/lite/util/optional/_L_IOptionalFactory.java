/*
 * Factory contract that wraps a possibly null value in an optional.
 */
package nut.java.portable.lib.common.lite.util.optional;

import nut.java.portable.lib.common.lite.core._L_I;

public interface _L_IOptionalFactory extends _L_I {

    <T> _L_IOptional<T> ofNullable(T value);
}
