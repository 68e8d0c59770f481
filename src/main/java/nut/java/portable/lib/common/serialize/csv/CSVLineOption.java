package nut.java.portable.lib.common.serialize.csv;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.text._IReadOption;
import nut.java.portable.lib.common.text._IWriteOption;

/**
 * The delimiter of the cells, and the columns written or read (from start, included, to end, excluded;
 * negative values count from the end). Null leaves the default: "," and all the columns.
 */
public class CSVLineOption extends _Object implements _IWriteOption, _IReadOption {

    private final String delimiter;
    private final Integer start;
    private final Integer end;

    public CSVLineOption(String delimiter, Integer start, Integer end) {
        this.delimiter = delimiter;
        this.start = start;
        this.end = end;
    }

    public static CSVLineOption ofEndColumn(int end) {
        return new CSVLineOption(null, null, end);
    }

    public String delimiter() {
        return delimiter;
    }

    public Integer start() {
        return start;
    }

    public Integer end() {
        return end;
    }
}
