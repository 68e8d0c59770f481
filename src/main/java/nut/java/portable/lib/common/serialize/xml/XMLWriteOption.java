package nut.java.portable.lib.common.serialize.xml;

import nut.java.portable.lib.common.core._Enum;
import nut.java.portable.lib.common.text._IWriteOption;

/**
 * {@link #ESCAPE_WHITESPACE} writes tabs and line breaks of values as character references instead of as they are.
 */
public class XMLWriteOption extends _Enum implements _IWriteOption {

    public static final XMLWriteOption ESCAPE_WHITESPACE = new XMLWriteOption();

    protected XMLWriteOption() {
    }
}
