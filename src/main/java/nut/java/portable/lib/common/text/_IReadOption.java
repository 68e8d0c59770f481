/*
 * Marker type for read options; it declares no members of its own.
 */
package nut.java.portable.lib.common.text;

import nut.java.portable.lib.common.core._I;

public interface _IReadOption extends _I
{
}
