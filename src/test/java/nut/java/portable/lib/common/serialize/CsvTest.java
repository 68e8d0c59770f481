/*
 * Checks the CSV tree. A table built as an array of objects writes a header line of keys, quotes
 * cells containing the delimiter, and parses back equal. Parsing accepts a custom delimiter,
 * doubled quotes, and newlines inside quotes. It rejects rows whose cell count differs from the
 * header and unclosed quotes, with errors placed by line and column.
 */
package nut.java.portable.lib.common.serialize;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import nut.java.portable.lib.common.LibraryTest;
import nut.java.portable.lib.common.math.BigInteger;
import nut.java.portable.lib.common.serialize.csv.CSVLineOption;
import nut.java.portable.lib.common.serialize.csv._ICSVObject;
import nut.java.portable.lib.common.serialize.csv._ICSVRoot;
import nut.java.portable.lib.common.serialize.outer.handler._HandlerSObject;
import nut.java.portable.lib.common.text.NutParseException;
import org.junit.jupiter.api.Test;

class CsvTest extends LibraryTest {

    @Test
    void writesTableWithQuotedCellAndParsesItBack() {
        _ICSVRoot root = _HandlerSObject.factory().newCsvRoot();
        _ICSVObject table = root.putArray(false);
        table.addObject(false).putInteger("id", BigInteger.valueOf(1)).putString("name", "a");
        table.addObject(false).putInteger("id", BigInteger.valueOf(2)).putString("name", "b,c");
        // Only b,c contains the comma, so only that cell is quoted.
        assertEquals("id,name\n1,a\n2,\"b,c\"\n", root.toString());
        assertEquals(table, _HandlerSObject.factory().newCsvRoot().parse(root.toString()));
    }

    @Test
    void readsQuotesNewlinesAndDelimitersAndRefusesRaggedLines() {
        // The semicolon is passed as the first option and the other two are left null. A doubled
        // quote inside a quoted cell stands for one quote, and the quoted newline stays in the
        // cell.
        _ICSVObject table = _HandlerSObject.factory().newCsvRoot().parse("id;name\n1;\"a\"\"b\"\n2;\"x\ny\"\n", new CSVLineOption(";", null, null));
        assertEquals("a\"b", table.findObject(0).findString("name"));
        // Writing uses the comma again, not the parse delimiter, and re-quotes both special cells.
        assertEquals("id,name\n1,\"a\"\"b\"\n2,\"x\ny\"\n", table.toString());
        // In order: too few cells, too many cells, and an unterminated quote.
        for (String malformed : new String[]{"a,b\n1\n", "a,b\n1,2,3\n", "a,b\n\"x,1\n"}) {
            assertThrows(NutParseException.class, () -> _HandlerSObject.factory().newCsvRoot().parse(malformed), malformed);
        }
    }

    @Test
    void placesTheInconsistentColumns() {
        assertEquals("Inconsistent columns at line 3, column 5: the header has 2 columns, cell index 2",
                assertThrows(NutParseException.class, () -> _HandlerSObject.factory().newCsvRoot().parse("id,name\n1,a\n2,b,extra")).getMessage());
    }
}
