/*
 * Parses CSV as a state machine on top of the shared reader: newline and carriage return go to
 * parseNewline, and every other character goes to parseDefault. The first call, with no target,
 * reads the header or the first cell and creates the document. Later calls start lines, read cells
 * and check delimiters, and the fields track the position in the current line. Cells are typed
 * from their text unless quoted, and they are keyed by the header column when there is one.
 */
package nut.java.portable.lib.common.outer.serialize.csv;

import nut.java.portable.lib.common.core._IStringIterator;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.outer.serialize.core.CommonSObjectReader;
import nut.java.portable.lib.common.serialize.csv.CSVReadOption;
import nut.java.portable.lib.common.serialize.csv._ICSVObject;
import nut.java.portable.lib.common.serialize.csv._ICSVRoot;
import nut.java.portable.lib.common.text.TokenInstructions;
import nut.java.portable.lib.common.text._IStringReader;
import nut.java.portable.lib.common.util.collection.core._IList;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.reflect.common.API;

/**
 * Reads CSV as {@link CSVWriter} writes it. The header names the columns; the first line is read into the document
 * object, and a second line turns the document into an array of line objects. With {@link CSVReadOption#NO_HEADER}
 * the document is an array of line arrays. A document of one cell and no line break is that cell's value.
 */
@API
public class CSVReader extends CommonSObjectReader<_ICSVObject, _ICSVObject, _ICSVRoot, _ICSVObject._IReader.Parameters> implements _ICSVObject._IReader {

    /**
     * Column names; null with NO_HEADER or when the whole document is one cell.
     */
    private _IList<String> header;

    /**
     * Index of the next cell in the current line, checked against the header size.
     */
    private int column;

    private boolean inLine;

    /**
     * True when the current line gets its own container, which parseNewline must exit; false when
     * the line fills the document object.
     */
    private boolean lineObject;

    /**
     * True after a cell is read, when a delimiter or a line end must come next.
     */
    private boolean cellRead;

    public CSVReader(_ICSVRoot root, _IStringIterator iterator) {
        super(root, iterator);
        // Both line characters lead to parseNewline, and all other characters reach parseDefault.
        tokenTable().put(TokenInstructions.ofCharacter('\n'), this::parseNewline);
        tokenTable().put(TokenInstructions.ofCharacter('\r'), this::parseNewline);
    }

    @Override
    public _IStringReader._IAction<_ICSVObject, _ICSVObject._IReader.Parameters> defaultAction() {
        return this::parseDefault;
    }

    /**
     * @return true while a line is read and not ended
     */
    @Override
    public boolean isPossiblyMalformed() {
        return inLine;
    }

    protected int parseDefault(_ICSVObject target, _ICSVObject._IReader.Parameters parameters) {
        if (target == null) {
            return parseHeader(parameters);
        }
        if (!inLine) {
            return startLine(target, parameters);
        }
        String delimiter = _ICSVObject.computeDelimiter(parameters);
        if (!cellRead) {
            return parseCell(delimiter, parameters);
        }
        // After a cell only the delimiter may follow here, because a line end would have gone to
        // parseNewline. Example: with delimiter "," the text "a"x fails once the quoted cell ends
        // and x follows.
        if (!_HandlerObject.equals(peekString(_HandlerString.length(delimiter)), delimiter)) {
            throw newException(newExceptionParameters());
        }
        skipDelimiter(delimiter);
        cellRead = false;
        return 0;
    }

    /**
     * Ends the line (also at the end of the text).
     */
    protected int parseNewline(_ICSVObject target, _ICSVObject._IReader.Parameters parameters) {
        // Blank lines between rows are skipped without creating anything.
        if (!inLine) {
            if (hasNext()) {
                nextNewline();
            }
            return 0;
        }
        // a line ending after a delimiter ends with an empty cell
        if (!cellRead && column > 0) {
            // Returns before consuming the line end, so the same newline comes back here with
            // cellRead true. Example: "a,b," under a three-column header adds an empty string as
            // the third cell and then ends the line.
            return newCell("", true, parameters);
        }
        // Too few cells fail here: a header of 3 names and a line of 2 cells gives column 2.
        if (header != null && column != header.size()) {
            throw newException(newInconsistentColumnsExceptionParameters(header.size(), column));
        }
        if (hasNext()) {
            nextNewline();
        }
        inLine = false;
        cellRead = false;
        // EXIT_OBJECT leaves the line's own container; a line read into the document object
        // returns 0.
        return lineObject ? _ICSVObject.Signal.EXIT_OBJECT : 0;
    }

    protected int parseHeader(_ICSVObject._IReader.Parameters parameters) {
        String delimiter = _ICSVObject.computeDelimiter(parameters);
        // Without a header, the first cell is read only to see whether it is the whole text.
        if (parameters.optionSet().contains(CSVReadOption.NO_HEADER)) {
            boolean quoted = readCell(delimiter);
            if (!hasNext()) {
                return newCell(manager().toString(), quoted, parameters) | _ICSVObject.Signal.EXIT_OBJECT;
            }
            // Otherwise the cell is unread, by returning to readCell's mark and clearing the
            // buffer, so it is parsed again as the first data cell.
            resetToMark();
            manager().clear();
            newSArray(parameters);
            return _ICSVObject.Signal.OBJECT_CREATED;
        }
        header = _HandlerCollection.factory().newArrayList();
        boolean quoted;
        do {
            quoted = readCell(delimiter);
            header.add(manager().toString());
            manager().clear();
        } while (_HandlerObject.equals(peekString(_HandlerString.length(delimiter)), delimiter) && skipDelimiter(delimiter));
        // One name and no more text means the document is that cell's value, not an object with
        // one column.
        if (!hasNext() && header.size() == 1) {
            newCell(header.first(), quoted, parameters);
            header = null;
            return _ICSVObject.Signal.OBJECT_CREATED | _ICSVObject.Signal.EXIT_OBJECT;
        }
        // The header must be followed by a line break; anything else after the last name fails.
        if (!hasNextNewline()) {
            throw newException(newExceptionParameters());
        }
        nextNewline();
        newSObject(parameters);
        return _ICSVObject.Signal.OBJECT_CREATED;
    }

    protected int startLine(_ICSVObject target, _ICSVObject._IReader.Parameters parameters) {
        // An empty line before a row is consumed and produces nothing.
        if (hasNextNewline()) {
            nextNewline();
            return 0;
        }
        inLine = true;
        cellRead = false;
        column = 0;
        // the first line is read into the document object
        lineObject = !target.isObject() || target.hasElements();
        if (!lineObject) {
            return 0;
        }
        // Without a header each line is an array of cells; with one, each line is an object keyed
        // by the column names.
        if (header == null) {
            newSArray(parameters);
        } else {
            newSObject(parameters);
        }
        // While the document is still the object that holds the first line, ARRAY_CREATED is
        // added. Example: header "a,b" with rows "1,2" and "3,4": the first row fills the document
        // object, and the second row returns both signals.
        return target.isObject()
                ? _ICSVObject.Signal.ARRAY_CREATED | _ICSVObject.Signal.OBJECT_CREATED
                : _ICSVObject.Signal.OBJECT_CREATED;
    }

    protected int parseCell(String delimiter, _ICSVObject._IReader.Parameters parameters) {
        // Too many cells fail before the extra cell is read: with a header of 2, a third cell
        // reaches column 2 here.
        if (header != null && column >= header.size()) {
            throw newException(newInconsistentColumnsExceptionParameters(header.size(), column));
        }
        boolean quoted = readCell(delimiter);
        return newCell(manager().toString(), quoted, parameters);
    }

    /**
     * Reads a cell into the manager.
     *
     * @return true if the cell was quoted
     */
    protected boolean readCell(String delimiter) {
        // The mark lets parseHeader return to the start of the cell.
        mark();
        if (hasNext() && peekNext() == '"') {
            _ICSVObject.Signal.ESCAPE_TRANSFORMER.tryUnescape(manager(), this);
            return true;
        }
        // An unquoted cell runs to the end of the text, a line end or the delimiter, and the
        // delimiter may be longer than one character.
        while (hasNext() && !hasNextNewline()
                && !_HandlerObject.equals(peekString(_HandlerString.length(delimiter)), delimiter)) {
            manager().append(next());
        }
        return false;
    }

    // quoted cells are strings, the others are typed by their text
    protected int newCell(String s, boolean quoted, _ICSVObject._IReader.Parameters parameters) {
        // An unquoted text that isInteger accepts is never tried as a decimal or a boolean, and a
        // boolean is tried only after both number checks.
        if (quoted) {
            newSString(s, parameters);
        } else if (isInteger(s)) {
            newSInteger(s, parameters);
        } else if (isDecimal(s)) {
            newSDecimal(s, parameters);
        } else if (isBoolean(s)) {
            newSBoolean(s, parameters);
        } else {
            newSString(s, parameters);
        }
        // With a header the key is the column's name; without one the key is null, as in line
        // arrays.
        setKey(header == null ? null : header.find(column));
        column++;
        cellRead = true;
        return _ICSVObject.Signal.OBJECT_CREATED;
    }

    /**
     * Consumes one character per delimiter character and always returns true, so it can sit inside
     * parseHeader's loop condition after the peek has matched.
     */
    protected boolean skipDelimiter(String delimiter) {
        for (int i = 0; i < _HandlerString.length(delimiter); i++) {
            next();
        }
        return true;
    }
}
