/*
 * Marker type for write options; EMPTY is a shared array meaning no options.
 */
package nut.java.portable.lib.common.text;

import nut.java.portable.lib.common.core._I;

public interface _IWriteOption extends _I
{
    _IWriteOption[] EMPTY = new _IWriteOption[0];
}
