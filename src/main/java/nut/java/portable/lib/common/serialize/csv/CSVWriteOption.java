package nut.java.portable.lib.common.serialize.csv;

import nut.java.portable.lib.common.core._Enum;
import nut.java.portable.lib.common.text._IWriteOption;

/**
 * {@link #JSON_SYNTAX} writes the nodes as JSON cells; {@link #NO_HEADER} leaves the header line out;
 * {@link #MALFORMED} leaves the line break after a line out (the lines of a table are joined by their writer).
 */
public class CSVWriteOption extends _Enum implements _IWriteOption {

    public static final CSVWriteOption JSON_SYNTAX = new CSVWriteOption();

    public static final CSVWriteOption NO_HEADER = new CSVWriteOption();

    public static final CSVWriteOption MALFORMED = new CSVWriteOption();

    protected CSVWriteOption() {
    }
}
