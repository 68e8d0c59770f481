package nut.java.portable.lib.common.serialize.csv;

import nut.java.portable.lib.common.core._Enum;
import nut.java.portable.lib.common.text._IReadOption;

/**
 * {@link #NO_HEADER}: the first line is a line of values, not the column names; the lines become arrays.
 */
public class CSVReadOption extends _Enum implements _IReadOption {

    public static final CSVReadOption NO_HEADER = new CSVReadOption();

    protected CSVReadOption() {
    }
}
