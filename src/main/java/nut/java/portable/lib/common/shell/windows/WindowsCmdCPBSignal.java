/*
 * Gathers the shared constants for reading and writing Windows cmd command lines. These are the
 * signal bits returned by parsing, the boundary checkers that decide where a token ends, and the
 * escape transformers for caret escapes and double-quoted text. Checkers and transformers come in
 * plain and expanded forms. WindowsCmdCPBWriter picks one by the EXPANDED write option, and
 * WindowsCmdShellService passes the plain flag to the reader. The class holds only static values,
 * and its constructor is protected, so it is not instantiated directly.
 */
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

public class WindowsCmdCPBSignal extends _Helper implements _IStringReader._ISignal {

    /**
     * Matches a caret followed by at most one character, so a lone trailing caret matches too.
     * Several transformers use it as their last, invalid-symbol instruction.
     */
    public static final Pattern ESCAPE_SEQUENCE_PATTERN = Pattern.compile("\\^.?");
    /**
     * WindowsCmdCPBWriter writes an argument inside double quotes when it is empty or when this
     * finds a space, double quote, tab, newline or carriage return in it.
     */
    public static final Pattern QUOTING_NEEDED_PATTERN = Pattern.compile("[ \"\\t\\n\\r]");

    /**
     * Bit flags combined into the int returned by parsing. EXIT_OBJECT is bit 0 and tells
     * WindowsCmdShellService to start a new process builder.
     */
    public static final int EXIT_OBJECT = 1;
    /**
     * Bit 21, kept apart from EXIT_OBJECT so that both can be set in one flags value.
     */
    public static final int OBJECT_CREATED = 1 << 21;

    /**
     * In plain mode a token ends at a line break, a space, or one of the cmd operators &, <, > and
     * |.
     */
    public static final StringBoundaryChecker DEFAULT_PLAIN_BOUNDARY_CHECKER = StringBoundaryChecker.of(
            BoundaryInstructions.character('\n'),
            BoundaryInstructions.character('\r'),
            BoundaryInstructions.character(' '),
            BoundaryInstructions.character('&'),
            BoundaryInstructions.character('<'),
            BoundaryInstructions.character('>'),
            BoundaryInstructions.character('|'));

    /**
     * Ends tokens only at line breaks and spaces, so operator characters stay inside the token.
     */
    public static final StringBoundaryChecker DEFAULT_EXPANDED_BOUNDARY_CHECKER = StringBoundaryChecker.of(
            BoundaryInstructions.character('\n'),
            BoundaryInstructions.character('\r'),
            BoundaryInstructions.character(' '));

    /**
     * Ends a quoted token at the next double quote.
     */
    public static final StringBoundaryChecker DOUBLE_QUOTE_BOUNDARY_CHECKER = StringBoundaryChecker.of(
            BoundaryInstructions.character('"'));

    /**
     * Ends a bracketed group at the closing round bracket.
     */
    public static final StringBoundaryChecker OPENING_ROUND_BRACKET_BOUNDARY_CHECKER = StringBoundaryChecker.of(
            BoundaryInstructions.character(')'));

    /**
     * Line breaks and spaces are paired with caret forms. In this plain set both strings of each
     * metacharacter pair already carry the caret, and a bare double quote is registered with an
     * invalid-character instruction.
     */
    public static final StringEscapeTransformer DEFAULT_PLAIN_ESCAPE_TRANSFORMER = StringEscapeTransformer.of(
            EscapeInstructions.string("", "^\n"),
            EscapeInstructions.string("", "^\r"),
            EscapeInstructions.string(" ", "^ "),
            EscapeInstructions.string("^!", "^!"),
            EscapeInstructions.string("^\"", "^\""),
            EscapeInstructions.string("^%", "^%"),
            EscapeInstructions.string("^&", "^&"),
            EscapeInstructions.string("^(", "^("),
            EscapeInstructions.string("^)", "^)"),
            EscapeInstructions.string("^<", "^<"),
            EscapeInstructions.string("^>", "^>"),
            EscapeInstructions.string("^|", "^|"),
            EscapeInstructions.string("^^", "^^"),
            EscapeInstructions.invalidCharacterPatternWithMatch(Pattern.compile("\"")),
            EscapeInstructions.invalidSymbolPatternWithMatch(ESCAPE_SEQUENCE_PATTERN));

    /**
     * Unlike the plain set, the first string of each metacharacter pair is the bare character. The
     * same metacharacters are also registered as an invalid-symbol pattern ahead of the
     * caret-sequence check.
     */
    public static final StringEscapeTransformer DEFAULT_EXPANDED_ESCAPE_TRANSFORMER = StringEscapeTransformer.of(
            EscapeInstructions.string("", "^\n"),
            EscapeInstructions.string("", "^\r"),
            EscapeInstructions.string(" ", "^ "),
            EscapeInstructions.string("!", "^!"),
            EscapeInstructions.string("\"", "^\""),
            EscapeInstructions.string("%", "^%"),
            EscapeInstructions.string("&", "^&"),
            EscapeInstructions.string("(", "^("),
            EscapeInstructions.string(")", "^)"),
            EscapeInstructions.string("<", "^<"),
            EscapeInstructions.string(">", "^>"),
            EscapeInstructions.string("|", "^|"),
            EscapeInstructions.string("^", "^^"),
            EscapeInstructions.invalidSymbolPatternWithMatch(Pattern.compile("[!%&()<>|]")),
            EscapeInstructions.invalidSymbolPatternWithMatch(ESCAPE_SEQUENCE_PATTERN));

    /**
     * For text inside double quotes. The symbol pattern matches a backslash, then a line break in
     * any of the three forms, then any following whitespace, and ends with an empty capture group.
     */
    public static final StringEscapeTransformer DOUBLE_QUOTE_PLAIN_ESCAPE_TRANSFORMER = StringEscapeTransformer.of(
            EscapeInstructions.string("\"\"", "\"\""),
            EscapeInstructions.string("^\"", "^\""),
            EscapeInstructions.string("^^", "^^"),
            EscapeInstructions.invalidCharacterPatternWithMatch(Pattern.compile("\"")),
            EscapeInstructions.symbolPattern(Pattern.compile("\\\\(?:\r\n|\n|\r)\\s*(.{0})")));

    /**
     * Expanded counterpart. A bare double quote appears in two instructions, once with a doubled
     * quote and once with a caret form. A bare percent sign is both paired with ^% and registered
     * as an invalid symbol.
     */
    public static final StringEscapeTransformer DOUBLE_QUOTE_EXPANDED_ESCAPE_TRANSFORMER = StringEscapeTransformer.of(
            EscapeInstructions.string("\"", "\"\""),
            EscapeInstructions.string("\"", "^\""),
            EscapeInstructions.string("%", "^%"),
            EscapeInstructions.string("^", "^^"),
            EscapeInstructions.symbolPattern(Pattern.compile("\\\\(?:\r\n|\n|\r)\\s*(.{0})")),
            EscapeInstructions.invalidSymbolPatternWithMatch(Pattern.compile("%")),
            EscapeInstructions.invalidSymbolPatternWithMatch(ESCAPE_SEQUENCE_PATTERN));

    @AccessPoint
    protected WindowsCmdCPBSignal() {
    }

}
