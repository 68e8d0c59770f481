/*
 * Parses YAML text, including inline JSON-style flow collections, into `_IYAMLObject` values one
 * input character at a time. The constructor fills a token table that maps single characters to
 * parse methods, and `defaultAction()` supplies `parseDefault` for plain text. Each parse method
 * gets the current container as `target`, consumes input, and returns either a signal
 * (`OBJECT_CREATED`, `KEY_CREATED`, `ARRAY_ELEMENT_CREATED`, `EXIT_OBJECT`) or 0 when it only
 * advanced. The methods share four pieces of state: the grammar `state`, the pending
 * `key`/`lastKey`, the per-line `dashIndex`, and a `YAMLTabManager` that tracks indentation. A
 * line break resets the YAML state to `YAML_INITIAL`, so every YAML line is validated from its
 * start.
 */
package nut.java.portable.lib.common.outer.serialize.yaml;

import java.util.TreeMap;

import nut.java.portable.lib.common.core._Enum;
import nut.java.portable.lib.common.core._IStringIterator;
import nut.java.portable.lib.common.handler._HandlerInteger;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.outer.serialize.core.CommonSObjectReader;
import nut.java.portable.lib.common.serialize.core._ISObject;
import nut.java.portable.lib.common.serialize.json._IJSONObject;
import nut.java.portable.lib.common.serialize.yaml.BlockChomping;
import nut.java.portable.lib.common.serialize.yaml.BlockIndentation;
import nut.java.portable.lib.common.serialize.yaml.BlockStyle;
import nut.java.portable.lib.common.serialize.yaml.YAMLTabOption;
import nut.java.portable.lib.common.serialize.yaml._IYAMLObject;
import nut.java.portable.lib.common.serialize.yaml._IYAMLRoot;
import nut.java.portable.lib.common.text.StringBoundaryChecker;
import nut.java.portable.lib.common.text.StringEscapeTransformer;
import nut.java.portable.lib.common.text.TokenInstructions;
import nut.java.portable.lib.common.text._IStringReader;
import nut.java.portable.lib.common.text._ITokenInstruction;
import nut.java.portable.reflect.common.API;
import nut.java.portable.reflect.common.AccessPoint;

@API
public class YAMLReader extends CommonSObjectReader<_IYAMLObject, _IYAMLObject, _IYAMLRoot, _IYAMLObject._IReader.Parameters> implements _IYAMLObject._IReader {

    /**
     * Counts sequence dashes seen on the current line. `parseNewline` resets it to 0, and a second
     * dash on one line (as in "- - x") makes `parseDash` open a nested array.
     */
    private int dashIndex;

    /**
     * Key text set by `pushKey` and waiting to be taken by `popKey`, which clears it.
     * `parseMultilineString` writes it back after reading block lines.
     */
    private String key;

    /**
     * Key most recently returned by `popKeyRefreshLast`. The next `popKey` returns it once more
     * and then clears it.
     */
    private String lastKey;

    /**
     * Current grammar position. The `JSON_*` values apply inside flow brackets and the `YAML_*`
     * values apply otherwise. It starts at line start, `YAML_INITIAL`.
     */
    private State state = State.YAML_INITIAL;

    /**
     * Indentation tracker built with this reader. It gets `addTab` for each whitespace character,
     * `finishLine` on each YAML line break, and `shouldExit`/`exit` checks before new content.
     */
    private final YAMLTabManager yamlTabManager;

    private final TreeMap<_ITokenInstruction, _IStringReader._IAction<_IYAMLObject, _IYAMLObject._IReader.Parameters>> tokenTable;

    /**
     * Classifies the previous line while block lines are joined. `INITIAL` means nothing has been
     * read yet, `BLANK` means the line had no characters after its indentation, and `CONTENT`
     * means it had text.
     */
    protected static class MultilineState extends _Enum {

        public static final MultilineState INITIAL = new MultilineState();

        public static final MultilineState BLANK = new MultilineState();

        public static final MultilineState CONTENT = new MultilineState();

        /**
         * Offsets are taken after leading whitespace is consumed, so equal offsets mean an empty
         * or whitespace-only line. For example, start 10 and end 10 gives `BLANK`, while start 10
         * and end 14 gives `CONTENT`.
         */
        public static MultilineState ofIndices(int startIndex, int endIndex) {
            return startIndex == endIndex ? BLANK : CONTENT;
        }
    }

    /**
     * In JSON mode, `KEY` expects a key, `COLON` expects ':', `VALUE` expects a value, and `COMMA`
     * expects ',' or a closing bracket. In YAML mode, `INITIAL` is line start, `CONTENT` follows a
     * dash, `OBJECT_COLON` follows a key, `OBJECT_VALUE` follows the colon, `END_OF_CONTENT`
     * follows a value placed after a key or dash, and `FINAL` follows a top-level scalar.
     */
    protected static class State extends _Enum implements _IStringReader._IState {

        public static final State JSON_OBJECT_KEY = new State();

        public static final State JSON_OBJECT_COLON = new State();

        public static final State JSON_OBJECT_VALUE = new State();

        public static final State JSON_OBJECT_COMMA = new State();

        public static final State JSON_ARRAY_VALUE = new State();

        public static final State JSON_ARRAY_COMMA = new State();

        public static final State YAML_INITIAL = new State();

        public static final State YAML_CONTENT = new State();

        public static final State YAML_OBJECT_COLON = new State();

        public static final State YAML_OBJECT_VALUE = new State();

        public static final State YAML_END_OF_CONTENT = new State();

        public static final State YAML_FINAL = new State();

        public boolean isJson() {
            return in(JSON_OBJECT_KEY, JSON_OBJECT_COLON, JSON_OBJECT_VALUE, JSON_OBJECT_COMMA, JSON_ARRAY_VALUE, JSON_ARRAY_COMMA);
        }

        public boolean isYaml() {
            return in(YAML_INITIAL, YAML_CONTENT, YAML_OBJECT_COLON, YAML_OBJECT_VALUE, YAML_END_OF_CONTENT, YAML_FINAL);
        }
    }

    public YAMLReader(YAMLTabOption tabOption, _IYAMLRoot root, _IStringIterator iterator) {
        super(root, iterator);
        yamlTabManager = new YAMLTabManager(this, tabOption);
        // Mirrors the `addTab` that `parseNewline` performs after each line break, so the first
        // line starts with the same indentation bookkeeping as later lines.
        yamlTabManager.addTab();
        tokenTable = new TreeMap<>();
        // Tab, form feed and space all count as indentation through `parseTab`. Both '\n' and '\r'
        // end a line, and both quote kinds share `parseString`.
        tokenTable.put(TokenInstructions.ofCharacter('\t'), this::parseTab);
        tokenTable.put(TokenInstructions.ofCharacter('\n'), this::parseNewline);
        tokenTable.put(TokenInstructions.ofCharacter('\f'), this::parseTab);
        tokenTable.put(TokenInstructions.ofCharacter('\r'), this::parseNewline);
        tokenTable.put(TokenInstructions.ofCharacter(' '), this::parseTab);
        tokenTable.put(TokenInstructions.ofCharacter('"'), this::parseString);
        tokenTable.put(TokenInstructions.ofCharacter('#'), this::parseComment);
        tokenTable.put(TokenInstructions.ofCharacter('\''), this::parseString);
        tokenTable.put(TokenInstructions.ofCharacter(','), this::parseComma);
        tokenTable.put(TokenInstructions.ofCharacter('-'), this::parseDash);
        tokenTable.put(TokenInstructions.ofCharacter(':'), this::parseColon);
        // '>' and '|' open block scalars; they differ only in the connector used to join content
        // lines.
        tokenTable.put(TokenInstructions.ofCharacter('>'), this::parseSpaceSplitMultilineString);
        tokenTable.put(TokenInstructions.ofCharacter('['), this::parseOpeningSquareBracket);
        tokenTable.put(TokenInstructions.ofCharacter(']'), this::parseClosingSquareBracket);
        tokenTable.put(TokenInstructions.ofCharacter('{'), this::parseOpeningCurlyBracket);
        tokenTable.put(TokenInstructions.ofCharacter('|'), this::parseReturnSplitMultilineString);
        tokenTable.put(TokenInstructions.ofCharacter('}'), this::parseClosingCurlyBracket);
    }

    @Override
    public _IStringReader._IAction<_IYAMLObject, _IYAMLObject._IReader.Parameters> defaultAction() {
        return this::parseDefault;
    }

    @Override
    public TreeMap<_ITokenInstruction, _IStringReader._IAction<_IYAMLObject, _IYAMLObject._IReader.Parameters>> tokenTable() {
        return tokenTable;
    }

    @Override
    public _IYAMLObject box(_IYAMLObject target) {
        // The reader builds and returns the same object type, so boxing is the identity.
        return target;
    }

    /**
     * Pops the key and remembers it as the last key.
     *
     * @return the string
     */
    @Override
    public String popKeyRefreshLast() {
        // Clearing `lastKey` first forces `popKey` to take the pending `key`. The result is then
        // kept in `lastKey`. Trace: with key "a", this returns "a"; the next `popKey` returns "a"
        // again and clears it; a third returns null.
        if (lastKey != null) {
            lastKey = null;
        }
        return lastKey = popKey();
    }

    /**
     * Pops the key.
     *
     * @return the string
     */
    @Override
    public String popKey() {
        // A key kept by `popKeyRefreshLast` wins over the pending key. Only one of the two fields
        // is cleared per call.
        String key = lastKey;
        if (key == null) {
            key = this.key;
            this.key = null;
        } else {
            lastKey = null;
        }
        return key;
    }

    /**
     * Checks if the reader is currently in JSON syntax.
     *
     * @return true, if the reader is currently in JSON syntax
     */
    @Override
    public boolean isJsonSyntax() {
        return state.isJson();
    }

    /**
     * Parses the tab.
     *
     * @param target     the target
     * @param parameters the parameters
     * @return the int
     */
    protected int parseTab(@AccessPoint _IYAMLObject target, @AccessPoint _IYAMLObject._IReader.Parameters parameters) {
        // Inside flow brackets whitespace has no meaning and is skipped. In YAML every whitespace
        // character, wherever it occurs on the line, is recorded as indentation.
        if (state.isJson()) {
            next();
            return 0;
        }
        yamlTabManager.setTabCharacter(next());
        yamlTabManager.addTab();
        return 0;
    }

    /**
     * Parses the newline.
     *
     * @param target     the target
     * @param parameters the parameters
     * @return the int
     */
    protected int parseNewline(@AccessPoint _IYAMLObject target, @AccessPoint _IYAMLObject._IReader.Parameters parameters) {
        // Inside flow brackets a line break is plain whitespace. In YAML it closes the line's
        // indentation record, opens a new one, and returns the state to line start.
        if (state.isJson()) {
            nextNewline();
            return 0;
        }
        state = State.YAML_INITIAL;
        dashIndex = 0;
        yamlTabManager.finishLine();
        yamlTabManager.addTab();
        nextNewline();
        return 0;
    }

    /**
     * Parses the comment.
     *
     * @param target     the target
     * @param parameters the parameters
     * @return the int
     */
    protected int parseComment(@AccessPoint _IYAMLObject target, @AccessPoint _IYAMLObject._IReader.Parameters parameters) {
        // Stops before the line break so that `parseNewline` still handles the end of the line.
        while (hasNext() && !hasNextNewline()) {
            next();
        }
        return 0;
    }

    /**
     * Parses the string.
     *
     * @param target     the target
     * @param parameters the parameters
     * @return the int
     */
    protected int parseString(_IYAMLObject target, _IYAMLObject._IReader.Parameters parameters) {
        // Quoted text may start only where a key or value may start. After a finished value
        // (`YAML_END_OF_CONTENT`, or a JSON comma state), a second scalar on the same line throws.
        if (state.notIn(State.YAML_INITIAL, State.JSON_ARRAY_VALUE, State.JSON_OBJECT_KEY, State.JSON_OBJECT_VALUE, State.YAML_CONTENT, State.YAML_OBJECT_VALUE)) {
            throw newException(newExceptionParameters());
        }
        if (getPhase() == _IStringReader.Phase.READY) {
            yamlTabManager.markAsContentLine();
        }
        // When indentation shows the current block has ended, the quote is left unconsumed and
        // `EXIT_OBJECT` is returned. The phase is set to `IN_PROGRESS` first.
        if (yamlTabManager.shouldExit()) {
            setPhase(_IStringReader.Phase.IN_PROGRESS);
            yamlTabManager.exit();
            return _IYAMLObject.Signal.EXIT_OBJECT;
        }
        mark();
        char terminatorCharacter;
        // The opening quote is also the terminator. Double quotes use the string escape
        // transformer; single quotes use the literal one.
        StringEscapeTransformer escapeTransformer = computeEscapeTransformer(terminatorCharacter = next());
        while (hasNext()) {
            // A present result means an escape sequence was consumed and already appended, so the
            // terminator check is skipped for it.
            if (escapeTransformer.tryUnescape(manager(), this).isPresent()) {
                continue;
            }
            if (peekNext() == terminatorCharacter) {
                next();
                // The closing quote is consumed before `isKey` peeks, so the key test looks at the
                // characters after the string.
                if (isKey()) {
                    return pushKey(manager().toString(), parameters);
                }
                newSString(manager().toString(), parameters);
                state = computeCommaState(target);
                return _IYAMLObject.Signal.OBJECT_CREATED;
            }
            manager().append(next());
        }
        // Input ended before the matching quote.
        throw newException(newExceptionParameters().setUnexpectedEndOption());
    }

    /**
     * Parses the comma.
     *
     * @param target     the target
     * @param parameters the parameters
     * @return the int
     */
    protected int parseComma(_IYAMLObject target, @AccessPoint _IYAMLObject._IReader.Parameters parameters) {
        // A comma is valid only right after a flow value. It returns to expecting a value in
        // arrays or a key in objects.
        if (state.notIn(State.JSON_ARRAY_COMMA, State.JSON_OBJECT_COMMA)) {
            throw newException(newExceptionParameters());
        }
        state = target.isArray() ? State.JSON_ARRAY_VALUE : State.JSON_OBJECT_KEY;
        yamlTabManager.markAsContentLine();
        next();
        return 0;
    }

    /**
     * Parses the dash.
     *
     * @param target     the target
     * @param parameters the parameters
     * @return the int
     */
    protected int parseDash(_IYAMLObject target, _IYAMLObject._IReader.Parameters parameters) {
        // Inside flow brackets, after content on the same line, or when the following characters
        // are not a dash suffix, the dash is ordinary scalar text.
        if (state.isJson() || yamlTabManager.isContentLine() || _IYAMLObject.isDashSuffix(peekString(2))) {
            return parseDefault(target, parameters);
        }
        // On a fresh line the line is only marked non-blank. On re-entry after an `EXIT_OBJECT`
        // the state moves to `YAML_CONTENT`, as if the dash had just been read.
        if (getPhase() == _IStringReader.Phase.READY) {
            yamlTabManager.markAsNonBlankLine();
        } else {
            state = State.YAML_CONTENT;
        }
        if (yamlTabManager.shouldExit()) {
            setPhase(_IStringReader.Phase.IN_PROGRESS);
            yamlTabManager.exit();
            return _IYAMLObject.Signal.EXIT_OBJECT;
        }
        mark();
        yamlTabManager.addArray(_ISObject.isObjectFrom(target));
        // A new array is opened for a second dash on the line, for an indentation deeper than the
        // reference (`compare() > 0`), or when the target is a mapping. Otherwise the dash begins
        // another element of the current array.
        if (++dashIndex > 1 || yamlTabManager.compare() > 0 || _ISObject.isObjectFrom(target)) {
            next();
            newSArray(parameters);
            return _IYAMLObject.Signal.OBJECT_CREATED;
        }
        next();
        return _IYAMLObject.Signal.ARRAY_ELEMENT_CREATED;
    }

    /**
     * Parses the colon.
     *
     * @param target     the target
     * @param parameters the parameters
     * @return the int
     */
    protected int parseColon(_IYAMLObject target, _IYAMLObject._IReader.Parameters parameters) {
        // In a value state, or when the colon is not followed by a key suffix, the colon is part
        // of a scalar.
        if (state.in(State.YAML_OBJECT_VALUE, State.JSON_OBJECT_VALUE) || !_IYAMLObject.isKeySuffix(peekString(2))) {
            return parseDefault(target, parameters);
        }
        // A key-ending colon is valid only right after a key has been pushed.
        if (state.notIn(State.YAML_OBJECT_COLON, State.JSON_OBJECT_COLON)) {
            throw newException(newExceptionParameters());
        }
        state = state.isJson() ? State.JSON_OBJECT_VALUE : State.YAML_OBJECT_VALUE;
        next();
        return 0;
    }

    /**
     * Parses the space split multiline string.
     *
     * @param target     the target
     * @param parameters the parameters
     * @return the int
     */
    protected int parseSpaceSplitMultilineString(_IYAMLObject target, _IYAMLObject._IReader.Parameters parameters) {
        return parseMultilineString(" ", target, parameters);
    }

    /**
     * Parses the opening square bracket.
     *
     * @param target     the target
     * @param parameters the parameters
     * @return the int
     */
    protected int parseOpeningSquareBracket(@AccessPoint _IYAMLObject target, _IYAMLObject._IReader.Parameters parameters) {
        // The new array is flagged as JSON syntax, so `parseDefault` uses the array boundary
        // checker for it and `computeCommaState` yields JSON comma states.
        if (state.notIn(State.YAML_INITIAL, State.JSON_ARRAY_VALUE, State.JSON_OBJECT_VALUE, State.YAML_OBJECT_VALUE, State.YAML_CONTENT)) {
            throw newException(newExceptionParameters());
        }
        state = State.JSON_ARRAY_VALUE;
        yamlTabManager.markAsContentLine();
        newSArray(parameters).setJsonSyntax(true);
        next();
        return _IYAMLObject.Signal.OBJECT_CREATED;
    }

    /**
     * Parses the closing square bracket.
     *
     * @param target     the target
     * @param parameters the parameters
     * @return the int
     */
    protected int parseClosingSquareBracket(_IYAMLObject target, @AccessPoint _IYAMLObject._IReader.Parameters parameters) {
        // The bracket is handled in two calls. The first call validates it and returns
        // `EXIT_OBJECT` without consuming it. The next call, made with phase `IN_PROGRESS`,
        // consumes it and sets the state from that call's target.
        if (getPhase() == _IStringReader.Phase.IN_PROGRESS) {
            state = computeCommaState(target);
            next();
            return 0;
        }
        // The bracket may close only after a value, or right after '[' while the array is still
        // empty. So "[1,]" throws, because after the comma the state is `JSON_ARRAY_VALUE` with
        // one element.
        if (state != State.JSON_ARRAY_COMMA && (state != State.JSON_ARRAY_VALUE || !target.hasNoElements())) {
            throw newException(newExceptionParameters());
        }
        setPhase(_IStringReader.Phase.IN_PROGRESS);
        return _IYAMLObject.Signal.EXIT_OBJECT;
    }

    /**
     * Parses the opening curly bracket.
     *
     * @param target     the target
     * @param parameters the parameters
     * @return the int
     */
    protected int parseOpeningCurlyBracket(@AccessPoint _IYAMLObject target, _IYAMLObject._IReader.Parameters parameters) {
        if (state.notIn(State.YAML_INITIAL, State.JSON_ARRAY_VALUE, State.JSON_OBJECT_VALUE, State.YAML_OBJECT_VALUE, State.YAML_CONTENT)) {
            throw newException(newExceptionParameters());
        }
        // The new mapping is flagged as JSON syntax, and the next token must be a key.
        state = State.JSON_OBJECT_KEY;
        yamlTabManager.markAsContentLine();
        newSObject(parameters).setJsonSyntax(true);
        next();
        return _IYAMLObject.Signal.OBJECT_CREATED;
    }

    /**
     * Parses the return split multiline string.
     *
     * @param target     the target
     * @param parameters the parameters
     * @return the int
     */
    protected int parseReturnSplitMultilineString(_IYAMLObject target, _IYAMLObject._IReader.Parameters parameters) {
        // Literal block lines are joined with the platform line separator from
        // `_HandlerString.newline()`, not a space.
        return parseMultilineString(_HandlerString.newline(), target, parameters);
    }

    /**
     * Parses the closing curly bracket.
     *
     * @param target     the target
     * @param parameters the parameters
     * @return the int
     */
    protected int parseClosingCurlyBracket(_IYAMLObject target, @AccessPoint _IYAMLObject._IReader.Parameters parameters) {
        // Same two-call closing as the square bracket. Valid after a value, or right after '{'
        // while the mapping is empty.
        if (getPhase() == _IStringReader.Phase.IN_PROGRESS) {
            state = computeCommaState(target);
            next();
            return 0;
        }
        if (state != State.JSON_OBJECT_COMMA && (state != State.JSON_OBJECT_KEY || !target.hasNoElements())) {
            throw newException(newExceptionParameters());
        }
        setPhase(_IStringReader.Phase.IN_PROGRESS);
        return _IYAMLObject.Signal.EXIT_OBJECT;
    }

    /**
     * Parses a plain scalar or key.
     *
     * @param target     the target
     * @param parameters the parameters
     * @return the int
     */
    protected int parseDefault(_IYAMLObject target, _IYAMLObject._IReader.Parameters parameters) {
        if (state.notIn(State.YAML_INITIAL, State.JSON_ARRAY_VALUE, State.JSON_OBJECT_KEY, State.JSON_OBJECT_VALUE, State.YAML_CONTENT, State.YAML_OBJECT_VALUE)) {
            throw newException(newExceptionParameters());
        }
        if (getPhase() == _IStringReader.Phase.READY) {
            yamlTabManager.markAsContentLine();
        }
        if (yamlTabManager.shouldExit()) {
            setPhase(_IStringReader.Phase.IN_PROGRESS);
            yamlTabManager.exit();
            return _IYAMLObject.Signal.EXIT_OBJECT;
        }
        StringBoundaryChecker boundaryChecker;
        // A top-level value or a YAML block container uses the plain inner checker. A flow
        // container uses the JSON checkers, so ',' or a closing bracket ends the token.
        if (target == null) {
            boundaryChecker = BlockStyle.PLAIN.innerChecker();
        } else if (target.isArray()) {
            boundaryChecker = target.getJsonSyntax() ? _IJSONObject.Signal.ARRAY_BOUNDARY_CHECKER : BlockStyle.PLAIN.innerChecker();
        } else {
            boundaryChecker = target.getJsonSyntax() ? _IJSONObject.Signal.OBJECT_BOUNDARY_CHECKER : BlockStyle.PLAIN.innerChecker();
        }
        while (hasNext() && !hasNextNewline() && !boundaryChecker.tryParse(this).isPresent()) {
            manager().append(next());
        }
        // The key test comes before trimming and before reading continuation lines, so a key never
        // spans lines.
        if (isKey()) {
            return pushKey(manager().toString(), parameters);
        }
        String token;
        if (isJsonSyntax()) {
            token = _HandlerString.trim(manager().toString());
        } else {
            yamlTabManager.markAsMultiline(state != State.YAML_INITIAL);
            token = _HandlerString.trim(parseMultilineString(BlockStyle.PLAIN, BlockChomping.STRIP, BlockIndentation.AUTO, " ", target, parameters));
        }
        // The comma state is computed while `state` still shows whether this value started the
        // line.
        state = computeCommaState(target);
        // Types are tried in this order and the first match wins; text matching none becomes a
        // string.
        if (isInteger(token)) {
            newSInteger(token, parameters);
        } else if (isDecimal(token)) {
            newSDecimal(token, parameters);
        } else if (isBoolean(token)) {
            newSBoolean(token, parameters);
        } else if (_IYAMLObject.isNullString(token)) {
            newSEmpty(token, parameters);
        } else {
            newSString(token, parameters);
        }
        return _IYAMLObject.Signal.OBJECT_CREATED;
    }

    /**
     * Parses the multiline string.
     *
     * @param blockStyle       the block style
     * @param blockChomping    the block chomping
     * @param blockIndentation the block indentation
     * @param connector        the connector
     * @param target           the target
     * @param parameters       the parameters
     * @return the string
     */
    protected String parseMultilineString(BlockStyle blockStyle, BlockChomping blockChomping, BlockIndentation blockIndentation, String connector, _IYAMLObject target, _IYAMLObject._IReader.Parameters parameters) {
        // -1 marks that no indentation is fixed yet. An explicit indentation indicator overrides
        // the indentation measured on the first line read.
        int initialIndent = -1;
        int explicitIndent = blockIndentation.isAuto() ? -1 : blockIndentation.depth();
        int number = 0;
        // A non-empty buffer means `parseDefault` already holds the first line of a plain scalar,
        // so the next content line gets a connector in front of it.
        MultilineState previousState = manager().isEmpty() ? MultilineState.INITIAL : MultilineState.CONTENT;
        try {
            // End of input, or a leading-boundary match right away, ends the scalar with what is
            // already buffered.
            if (!hasNext() || blockStyle.leadingChecker().tryParse(this).isPresent()) {
                return manager().toString();
            }
            if (hasNextNewline()) {
                parseNewline(target, parameters);
            }
            // Saved here and restored after the loop, so the pending key survives reading the
            // block lines.
            String key = this.key;
            while (hasNext()) {
                while (hasNext() && yamlTabManager.isTabCharacter(peekNext())) {
                    parseTab(target, parameters);
                }
                if (!hasNext()) {
                    break;
                }
                // An empty line only resets the line record. A text line with `computeExitCount()
                // >= 0` belongs to an enclosing block, which ends the scalar.
                if (hasNextNewline()) {
                    yamlTabManager.resetLine();
                } else {
                    if (yamlTabManager.computeExitCount() >= 0) {
                        break;
                    }
                }
                if (blockStyle.leadingChecker().tryParse(this).isPresent()) {
                    throw newException(newExceptionParameters());
                }
                if (initialIndent == -1) {
                    if (explicitIndent != -1) {
                        initialIndent = explicitIndent;
                    } else {
                        initialIndent = yamlTabManager.compare();
                    }
                }
                // Remembers where this line starts in the buffer, so a connector or newlines can
                // be inserted in front of it after the line is read.
                int length = manager().length();
                int startIndex = offset() + 1;
                int endIndex = -1;
                // Indentation beyond the first line's is kept as spaces. For example, `compare()`
                // 6 and `initialIndent` 4 prepend two spaces; a shallower line gets none.
                manager().append(_HandlerString.repeat(" ", _HandlerInteger.max(yamlTabManager.compare() - initialIndent, 0)));
                while (hasNext()) {
                    if (hasNextNewline()) {
                        // At a line break the end offset is recorded, the break is consumed, and a
                        // new indentation record is opened for the next line.
                        endIndex = offset() + 1;
                        yamlTabManager.resetLine();
                        nextNewline();
                        yamlTabManager.addTab();
                        break;
                    }
                    if (blockStyle.innerChecker().tryParse(this).isPresent()) {
                        break;
                    }
                    manager().append(next());
                }
                // Input ended mid-line, so the line ends at the current offset.
                if (endIndex == -1) {
                    endIndex = offset() + 1;
                }
                // Blank lines are counted, and the count is written out only when content follows
                // them. For example, in a folded block "a", "", "b": the blank sets `number` to 1,
                // then "b" gets one newline in front, giving "a\nb". `NEWLINES` style adds one
                // more.
                if (previousState != MultilineState.INITIAL) {
                    if (MultilineState.ofIndices(startIndex, endIndex) == MultilineState.BLANK) {
                        number++;
                    } else {
                        if (previousState == MultilineState.BLANK) {
                            if (blockStyle == BlockStyle.NEWLINES) {
                                number++;
                            }
                            manager().add(length, _HandlerString.repeat(_HandlerString.newline(), number));
                            number = 0;
                        } else {
                            manager().add(length, connector);
                            number = 0;
                        }
                    }
                }
                previousState = MultilineState.ofIndices(startIndex, endIndex);
                if (blockStyle.innerChecker().tryParse(this).isPresent()) {
                    break;
                }
            }
            this.key = key;
            // Reaching the end of input counts as one more trailing line break. The chomping mode
            // then decides how many newlines to append, from the buffer length and `number + 1`.
            if (!hasNext()) {
                number++;
            }
            manager().append(_HandlerString.repeat(_HandlerString.newline(), blockChomping.computeTrailingNewlines(manager().length(), number + 1)));
            return manager().toString();
        } finally {
            yamlTabManager.finishMultiline();
            yamlTabManager.setExitCount(0);
        }
    }

    /**
     * Parses the multiline string.
     *
     * @param connector  the connector
     * @param target     the target
     * @param parameters the parameters
     * @return the int
     */
    protected int parseMultilineString(String connector, _IYAMLObject target, _IYAMLObject._IReader.Parameters parameters) {
        // A block scalar needs an enclosing container. Inside flow brackets '>' and '|' are plain
        // text instead.
        if (target == null) {
            throw newException(newExceptionParameters());
        }
        if (target.getJsonSyntax()) {
            return parseDefault(target, parameters);
        }
        yamlTabManager.markAsMultiline(true);
        // Header order is the style character, then an optional indentation indicator, then an
        // optional chomping indicator. Each optional indicator is consumed only when recognised.
        BlockStyle blockStyle = BlockStyle.from(next());
        BlockIndentation blockIndentation = BlockIndentation.from(hasNext() ? peekNext() : ' ');
        if (!blockIndentation.isAuto()) {
            next();
        }
        BlockChomping blockChomping = BlockChomping.from(hasNext() ? peekNext() : ' ');
        if (_HandlerString.length(blockChomping.letter()) > 0) {
            next();
        }
        // Only whitespace may follow the header on its line; any other character throws.
        while (hasNext() && !hasNextNewline()) {
            if (!hasNextWhitespace()) {
                throw newException(newExceptionParameters());
            }
            next();
        }
        if (hasNextNewline()) {
            parseNewline(target, parameters);
        }
        return newMultilineString(parseMultilineString(blockStyle, blockChomping, blockIndentation, connector, target, parameters), blockStyle, blockChomping, blockIndentation, parameters);
    }

    /**
     * Checks if the current token is a key.
     *
     * @return true, if the current token is a key
     */
    protected boolean isKey() {
        // In a flow mapping every scalar in key position is a key. In YAML a key must start the
        // line or follow a dash, and must be followed by a key suffix.
        if (state == State.JSON_OBJECT_KEY) {
            return true;
        }
        return state.in(State.YAML_INITIAL, State.YAML_CONTENT) && _IYAMLObject.isKeySuffix(peekString(2));
    }

    /**
     * Push key.
     *
     * @param key        the key
     * @param parameters the parameters
     * @return the int
     */
    protected int pushKey(String key, _IYAMLObject._IReader.Parameters parameters) {
        this.key = key;
        state = state.isJson() ? State.JSON_OBJECT_COLON : State.YAML_OBJECT_COLON;
        // A YAML key indented deeper than the reference opens a new mapping. The key stays in
        // `key` so that `popKey` can hand it out later.
        if (state.isYaml()) {
            yamlTabManager.addContent();
            if (yamlTabManager.compare() > 0) {
                newSObject(parameters);
                return _IYAMLObject.Signal.OBJECT_CREATED;
            }
        }
        return _IYAMLObject.Signal.KEY_CREATED;
    }

    /**
     * Builds the multiline string.
     *
     * @param string           the string
     * @param blockStyle       the block style
     * @param blockChomping    the block chomping
     * @param blockIndentation the block indentation
     * @param parameters       the parameters
     * @return the int
     */
    protected int newMultilineString(String string, BlockStyle blockStyle, BlockChomping blockChomping, BlockIndentation blockIndentation, _IYAMLObject._IReader.Parameters parameters) {
        // The style, chomping and indentation are stored on the created string along with its
        // text.
        newSString(string, parameters).setBlockStyle(blockStyle).setBlockChomping(blockChomping).setBlockIndentation(blockIndentation);
        return _IYAMLObject.Signal.OBJECT_CREATED;
    }

    /**
     * Compute comma state.
     *
     * @param target the target
     * @return the state
     */
    protected State computeCommaState(_IYAMLObject target) {
        // A top-level scalar ends the document state. A flow container expects a comma or closing
        // bracket next. In YAML, a value that started the line keeps `YAML_INITIAL`, and any other
        // value leaves `YAML_END_OF_CONTENT`, where only a line break, comment or whitespace is
        // accepted.
        if (target == null) {
            return State.YAML_FINAL;
        }
        if (target.getJsonSyntax()) {
            return target.isArray() ? State.JSON_ARRAY_COMMA : State.JSON_OBJECT_COMMA;
        }
        return state == State.YAML_INITIAL ? State.YAML_INITIAL : State.YAML_END_OF_CONTENT;
    }

    /**
     * Compute escape transformer.
     *
     * @param terminatorCharacter the terminator character
     * @return the string escape transformer
     */
    protected StringEscapeTransformer computeEscapeTransformer(char terminatorCharacter) {
        // Only double-quoted strings use the full escape transformer; every other terminator,
        // which here is the single quote, gets the literal one.
        if (terminatorCharacter == '"') {
            return _IYAMLObject.Signal.STRING_ESCAPE_TRANSFORMER;
        }
        return _IYAMLObject.Signal.LITERAL_ESCAPE_TRANSFORMER;
    }
}
