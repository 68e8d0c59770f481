package nut.java.portable.lib.common.shell.windows;

import nut.java.portable.lib.common.core._Helper;
import nut.java.portable.lib.common.text.BoundaryInstructions;
import nut.java.portable.lib.common.text.EscapeInstructions;
import nut.java.portable.lib.common.text.StringBoundaryChecker;
import nut.java.portable.lib.common.text.StringEscapeTransformer;
import nut.java.portable.lib.common.text._IBoundaryInstruction;
import nut.java.portable.lib.common.text._IEscapeInstruction;
import nut.java.portable.lib.common.text._IStringReader;
import nut.java.portable.lib.common.util.regex.Pattern;
import nut.java.portable.reflect.common.AccessPoint;

/**
 * State machine for parsing {@link String} token of a CPB.
 */
public class WindowsPowerShellCPBSignal extends _Helper implements _IStringReader._ISignal {

    /**
     * Matches a backtick plus at most one following character, so a lone trailing backtick matches
     * too. It is the last instruction in three of the transformers below.
     */
    public static final Pattern ESCAPE_SEQUENCE_PATTERN = Pattern.compile("`.?");

    /**
     * A token containing a space, double quote, tab, CR or LF is written inside double quotes. The
     * writer quotes empty tokens as well.
     */
    public static final Pattern QUOTING_NEEDED_PATTERN = Pattern.compile("[ \"\\t\\n\\r]");

    /**
     * Flag bit returned by the reader's parse when the current process builder is complete. The
     * shell service then starts a new builder.
     */
    public static final int EXIT_OBJECT = 1;

    /**
     * Bit 21 (value 2097152), clear of EXIT_OBJECT, so both flags can be set in one int.
     */
    public static final int OBJECT_CREATED = 1 << 21;

    //--------------------------------------------------------------------------

    public static final StringBoundaryChecker DEFAULT_PLAIN_BOUNDARY_CHECKER = StringBoundaryChecker.of(
        BoundaryInstructions.character('\n'),
        BoundaryInstructions.character('\r'),
        BoundaryInstructions.character(' '),
        BoundaryInstructions.character('&'),
        BoundaryInstructions.character(';'),
        BoundaryInstructions.character('<'),
        BoundaryInstructions.character('>'),
        BoundaryInstructions.character('|')
    );

    /**
     * Unlike the plain checker, '#' ends an unquoted token here, while '&', '<', '>' and '|' do
     * not.
     */
    public static final StringBoundaryChecker DEFAULT_EXPANDED_BOUNDARY_CHECKER = StringBoundaryChecker.of(
        BoundaryInstructions.character('\n'),
        BoundaryInstructions.character('\r'),
        BoundaryInstructions.character(' '),
        BoundaryInstructions.character('#'),
        BoundaryInstructions.character(';')
    );

    public static final StringBoundaryChecker DOUBLE_QUOTE_BOUNDARY_CHECKER = StringBoundaryChecker.of(
        BoundaryInstructions.character('"')
    );

    public static final StringBoundaryChecker SINGLE_QUOTE_BOUNDARY_CHECKER = StringBoundaryChecker.of(
        BoundaryInstructions.character('\'')
    );

    /**
     * The bracket checkers are named after the opening bracket but stop only at the matching
     * closing one.
     */
    public static final StringBoundaryChecker OPENING_ROUND_BRACKET_BOUNDARY_CHECKER = StringBoundaryChecker.of(
        BoundaryInstructions.character(')')
    );

    public static final StringBoundaryChecker OPENING_SQUARE_BRACKET_BOUNDARY_CHECKER = StringBoundaryChecker.of(
        BoundaryInstructions.character(']')
    );

    public static final StringBoundaryChecker OPENING_CURLY_BRACKET_BOUNDARY_CHECKER = StringBoundaryChecker.of(
        BoundaryInstructions.character('}')
    );

    //--------------------------------------------------------------------------

    public static final StringEscapeTransformer DEFAULT_PLAIN_ESCAPE_TRANSFORMER = StringEscapeTransformer.of(
            // escape new line
            EscapeInstructions.string("", "`\n"),

            // escape carriage return
            EscapeInstructions.string("", "`\r"),

            // escape space
            EscapeInstructions.string(" ", "` "),

            // escape double quote
            EscapeInstructions.string("`\"", "`\""),

            // escape comment
            EscapeInstructions.string("`#", "`#"),

            // escape variable
            EscapeInstructions.string("`$", "`$"),

            // escape execution operator
            EscapeInstructions.string("`&", "`&"),

            // escape single quote
            EscapeInstructions.string("`'", "`'"),

            // escape path substitute
            EscapeInstructions.string("`(", "`("),

            // escape path substitute
            EscapeInstructions.string("`)", "`)"),

            // escape statement separator
            EscapeInstructions.string("`;", "`;"),

            // escape redirection input
            EscapeInstructions.string("`<", "`<"),

            // escape redirection output
            EscapeInstructions.string("`>", "`>"),

            // escape splatting operator
            EscapeInstructions.string("`@", "`@"),

            // escape array index
            EscapeInstructions.string("`[", "`["),

            // escape array index
            EscapeInstructions.string("`]", "`]"),

            // escape script block
            EscapeInstructions.string("`{", "`{"),

            // escape pipe operator
            EscapeInstructions.string("`|", "`|"),

            // escape script block
            EscapeInstructions.string("`}", "`}"),

            // escape escape character
            EscapeInstructions.string("``", "``"),

            // find all double quotes
            EscapeInstructions.invalidCharacterPatternWithMatch(Pattern.compile("\"")),

            // escape sequence pattern
            EscapeInstructions.invalidSymbolPatternWithMatch(ESCAPE_SEQUENCE_PATTERN)
    );

    /**
     * Unlike the plain transformer, which lists backtick pairs on both sides, this one maps each
     * bare special character to its backtick form, e.g. a$b to a`$b. The backtick is escaped too,
     * so a literal ` becomes ``.
     */
    public static final StringEscapeTransformer DEFAULT_EXPANDED_ESCAPE_TRANSFORMER = StringEscapeTransformer.of(
            // escape new line
            EscapeInstructions.string("", "`\n"),

            // escape carriage return
            EscapeInstructions.string("", "`\r"),

            // escape space
            EscapeInstructions.string(" ", "` "),

            // escape all double quote
            EscapeInstructions.string("\"", "`\""),

            // escape comment
            EscapeInstructions.string("#", "`#"),

            // escape variable processing
            EscapeInstructions.string("$", "`$"),

            // escape execution operator
            EscapeInstructions.string("&", "`&"),

            // escape every single quote
            EscapeInstructions.string("'", "`'"),

            // escape path substitute
            EscapeInstructions.string("(", "`("),

            // escape path substitute
            EscapeInstructions.string(")", "`)"),

            // escape statement separator
            EscapeInstructions.string(";", "`;"),

            // escape redirection input
            EscapeInstructions.string("<", "`<"),

            // escape redirection output
            EscapeInstructions.string(">", "`>"),

            // escape splatting operator
            EscapeInstructions.string("@", "`@"),

            // escape array index
            EscapeInstructions.string("[", "`["),

            // escape array index
            EscapeInstructions.string("]", "`]"),

            // escape script block
            EscapeInstructions.string("{", "`{"),

            // escape pipe operator
            EscapeInstructions.string("|", "`|"),

            // escape script block
            EscapeInstructions.string("}", "`}"),

            // escape escape character
            EscapeInstructions.string("`", "``"),

            // invalidate symbols
            EscapeInstructions.invalidSymbolPatternWithMatch(Pattern.compile("[$&'()<>@\\[\\]{|}`]")),

            // escape sequence pattern
            EscapeInstructions.invalidSymbolPatternWithMatch(ESCAPE_SEQUENCE_PATTERN)
    );

    //--------------------------------------------------------------------------

    public static final StringEscapeTransformer DOUBLE_QUOTE_PLAIN_ESCAPE_TRANSFORMER = StringEscapeTransformer.of(
            // doubled double quote
            EscapeInstructions.string("\"\"", "\"\""),

            // escaped double quote
            EscapeInstructions.string("`\"", "`\""),

            // escape escape character
            EscapeInstructions.string("``", "``"),

            // invalidate every double quote
            EscapeInstructions.invalidCharacterPatternWithMatch(Pattern.compile("\"")),

            // escape application of a line continuation in order to replace the new lines with the last part in substring
            EscapeInstructions.symbolPattern(Pattern.compile("`(?:\r\n|\n|\r)\\s*(.{0})"))
    );

    /**
     * Inside double quotes only '"', '$' and '`' are treated here; other special characters stay
     * literal. The continuation pattern takes a backtick, one line break (CRLF, LF or CR) and any
     * whitespace after it. Its empty group (.{0}) captures nothing.
     */
    public static final StringEscapeTransformer DOUBLE_QUOTE_EXPANDED_ESCAPE_TRANSFORMER = StringEscapeTransformer.of(
            // double the double quote
            EscapeInstructions.string("\"", "\"\""),

            // escape double quote
            EscapeInstructions.string("\"", "`\""),

            // escape variable processing
            EscapeInstructions.string("$", "`$"),

            // escape escape character
            EscapeInstructions.string("`", "``"),

            // escape application of a line continuation in order to replace the new lines with the last part in substring
            EscapeInstructions.symbolPattern(Pattern.compile("`(?:\r\n|\n|\r)\\s*(.{0})")),

            // invalidate symbols
            EscapeInstructions.invalidSymbolPatternWithMatch(Pattern.compile("[$]")),

            // escape sequence pattern
            EscapeInstructions.invalidSymbolPatternWithMatch(ESCAPE_SEQUENCE_PATTERN)
    );

    //..........................................................................

    public static final StringEscapeTransformer SINGLE_QUOTE_PLAIN_ESCAPE_TRANSFORMER = StringEscapeTransformer.of(
            // escape single quotes
            EscapeInstructions.string("'", "''"),

            // escape escape character
            EscapeInstructions.string("``", "``")
    );

    /**
     * Same instructions as the plain single quote transformer: inside single quotes the only
     * escape is doubling the quote, e.g. it's becomes it''s.
     */
    public static final StringEscapeTransformer SINGLE_QUOTE_EXPANDED_ESCAPE_TRANSFORMER = StringEscapeTransformer.of(
            // escape single quotes
            EscapeInstructions.string("'", "''"),

            // escape escape character
            EscapeInstructions.string("``", "``")
    );

    //--------------------------------------------------------------------------

    @AccessPoint
    protected WindowsPowerShellCPBSignal() {
        super();
    }

}
