/*
 * Turns TOML text into a tree of _ITOMLObject values. Each character is dispatched through a token
 * table to a parse handler, and any other character goes to parseDefault. Every handler returns
 * signal flags (OBJECT_CREATED, EXIT_OBJECT, KEY_CREATED or 0) that tell the inherited reader to
 * descend into a new object, leave the current one or continue. The handlers share mutable state:
 * the reader State, the key state, the Comma tracker, the key path and exitIndex. A bracket
 * handler is often called several times for the same character, and the inherited phase (READY,
 * IN_PROGRESS, COMPLETED, FAILED) records which step comes next. isInlineArray and isComplexObject
 * read ahead speculatively and then reset, leaving the phase FAILED so the next dispatch starts
 * over.
 */
package nut.java.portable.lib.common.outer.serialize.toml;

import java.util.TreeMap;

import nut.java.portable.lib.common.core._Enum;
import nut.java.portable.lib.common.core._IStringIterator;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.outer.serialize.core.CommonSObjectReader;
import nut.java.portable.lib.common.serialize.core._ISObject;
import nut.java.portable.lib.common.serialize.toml.TOMLKey;
import nut.java.portable.lib.common.serialize.toml.TOMLKeys;
import nut.java.portable.lib.common.serialize.toml._ITOMLObject;
import nut.java.portable.lib.common.serialize.toml._ITOMLRoot;
import nut.java.portable.lib.common.text.NutParseException;
import nut.java.portable.lib.common.text.StringBoundaryChecker;
import nut.java.portable.lib.common.text.StringEscapeTransformer;
import nut.java.portable.lib.common.text.TokenInstructions;
import nut.java.portable.lib.common.text._IStringReader;
import nut.java.portable.lib.common.text._ITokenInstruction;
import nut.java.portable.lib.common.util.regex.Pattern;
import nut.java.portable.reflect.common.API;
import nut.java.portable.reflect.common.AccessPoint;

@API
public class TOMLReader extends CommonSObjectReader<_ITOMLObject, _ITOMLObject, _ITOMLRoot,  _ITOMLObject._IReader.Parameters> implements _ITOMLObject._IReader {

    /**
     * Position of the reader in TOML syntax; handlers switch between these to decide whether a
     * token is a key, a value or a header part.
     */
    static protected class State extends _Enum implements _IStringReader._IState {
        public static final State INITIAL = new State();
        public static final State SIMPLE_OBJECT = new State();
        public static final State INLINE_ARRAY = new State();
        public static final State INLINE_OBJECT_KEY = new State();
        public static final State INLINE_OBJECT_VALUE = new State();
        public static final State TABLE_HEADER = new State();
        public static final State ARRAY_HEADER = new State();
        public static final State TABLE_BODY_KEY = new State();
        public static final State TABLE_BODY_VALUE = new State();
    }

    /**
     * Tracks separators inside inline arrays and tables: index counts commas seen, and state says
     * whether a separator was the last thing read (DELIMITED_KEY), a key awaits its value
     * (DELIMITED_VALUE), or an element was read and a comma must come next (NON_DELIMITED).
     */
    static protected class Comma extends _Object {

        public static class State extends _Enum {
            public static final State INITIAL = new State();
            public static final State DELIMITED_KEY = new State();
            public static final State DELIMITED_VALUE = new State();
            public static final State NON_DELIMITED = new State();

            protected State() {}
        }

        public int index = 0;
        public State state = State.INITIAL;

        public Comma() {}

        public void reset() {
            this.index = 0;
            this.state = State.INITIAL;
        }

        /**
         * With force false, a second delimiter while already DELIMITED_KEY is refused, which is
         * how parseComma rejects "1,,2". Forced calls (opening brackets, newlines) pass i = 0, so
         * they never count toward index.
         */
        public boolean delimitKey(boolean force, int i) {
            if (this.state == Comma.State.DELIMITED_KEY && !force) {
                return false;
            }
            this.state = Comma.State.DELIMITED_KEY;
            this.index += i;
            return true;
        }

        public void delimitValue() {
            this.state = State.DELIMITED_VALUE;
        }

        public void nonDelimit() {
            this.state = State.NON_DELIMITED;
        }

        public boolean hasState(State s) {
            return state == s;
        }

        /**
         * isInlineArray uses this: a comma seen during the probe proves the bracket opened an
         * inline array.
         */
        public boolean exists() {
            return this.index > 0;
        }
    }

    /**
     * Number of pending EXIT_OBJECT signals set by TOMLKeys.replace/add; tryExit drains it one per
     * call.
     */
    private int exitIndex;
    private State state;
    /**
     * INITIAL before a key, BARE right after a key segment, SUBSEQUENT after a dot that awaits the
     * next segment.
     */
    private TOMLKey.State keyState;
    private final Comma comma;

    private final TOMLKeys keys;
    /**
     * Maps single-character token instructions to handlers; characters with no entry go to
     * defaultAction.
     */
    private final TreeMap<_ITokenInstruction, _IStringReader._IAction<_ITOMLObject, _ITOMLObject._IReader.Parameters>> tokenTable;

    public TOMLReader(_ITOMLRoot container, _IStringIterator iterator) {
        super(container, iterator);
        iterator().offset();
        this.exitIndex = 0;
        this.state = TOMLReader.State.INITIAL;
        this.keyState = TOMLKey.State.INITIAL;
        this.comma = new Comma();
        this.keys = new TOMLKeys();
        this.tokenTable = new TreeMap<>();
        // '\n' and '\r' share one handler, and both quote kinds share parseString, which looks at
        // the quote itself.
        this.tokenTable.put(TokenInstructions.ofCharacter('\n'), this::parseNewline);
        this.tokenTable.put(TokenInstructions.ofCharacter('\r'), this::parseNewline);
        this.tokenTable.put(TokenInstructions.ofCharacter('"'), this::parseString);
        this.tokenTable.put(TokenInstructions.ofCharacter('#'), this::parseComment);
        this.tokenTable.put(TokenInstructions.ofCharacter('\''), this::parseString);
        this.tokenTable.put(TokenInstructions.ofCharacter(','), this::parseComma);
        this.tokenTable.put(TokenInstructions.ofCharacter('.'), this::parseDot);
        this.tokenTable.put(TokenInstructions.ofCharacter('='), this::parseEqual);
        this.tokenTable.put(TokenInstructions.ofCharacter('['), this::parseOpeningSquareBracket);
        this.tokenTable.put(TokenInstructions.ofCharacter(']'), this::parseClosingSquareBracket);
        this.tokenTable.put(TokenInstructions.ofCharacter('{'), this::parseOpeningCurlyBracket);
        this.tokenTable.put(TokenInstructions.ofCharacter('}'), this::parseClosingCurlyBracket);
    }

    @Override
    public void mark() {
        if (!this.keyState.in(TOMLKey.State.INITIAL, TOMLKey.State.BARE)) {
            return;
        }
        if (!this.state.in(TOMLReader.State.TABLE_HEADER, TOMLReader.State.ARRAY_HEADER, TOMLReader.State.TABLE_BODY_KEY, TOMLReader.State.INLINE_OBJECT_KEY)) {
            return;
        }
        super.mark();
    }

    @Override
    public void onComplete(_ITOMLObject target, Parameters parameters) {
        this.throwIfIllegalState();
    }

    @Override
    public String ignoredTokens() {
        return "\t\f ";
    }

    @Override
    public _IStringReader._IAction<_ITOMLObject, Parameters> defaultAction() {
        return this::parseDefault;
    }

    @Override
    public TreeMap<_ITokenInstruction, _IStringReader._IAction<_ITOMLObject, Parameters>> tokenTable() {
        return this.tokenTable;
    }

    @Override
    public _ITOMLObject box(_ITOMLObject t) {
        return t;
    }

    @Override
    public void reset() {
        super.reset();
        this.exitIndex = 0;
        this.keyState = TOMLKey.State.INITIAL;
        this.comma.reset();
        this.keys.clear();
    }

    @Override
    public TOMLKey.Coordinator nextKeyCoordinator() {
        return new TOMLKey.Coordinator(this.keys.next());
    }

    @Override
    public TOMLKey.Coordinator firstKeyCoordinator() {
        return new TOMLKey.Coordinator(this.keys.find(this.keys.computeIndex(0)));
    }

    @Override
    public boolean hasRemainingKey() {
        return this.keys.hasRemaining();
    }

    @Override
    public void increaseLevel() {
        this.keys.increaseLevel();
    }

    @Override
    public void decreaseLevel() {
        this.keys.decreaseLevel();
    }

    @Override
    public _ITOMLObject newSEmpty(String text, Parameters parameters) {
        return super.newSEmpty(text, parameters).setInlineSyntax(parameters.isInlineSyntax());
    }

                        @Override
    public _ITOMLObject newSBoolean(String text, Parameters parameters) {
        return super.newSBoolean(text, parameters).setInlineSyntax(parameters.isInlineSyntax());
    }

                        @Override
    public _ITOMLObject newSInteger(String text, Parameters parameters) {
        return super.newSInteger(text, parameters).setInlineSyntax(parameters.isInlineSyntax());
    }

                        @Override
    public _ITOMLObject newSDecimal(String text, Parameters parameters) {
        return super.newSDecimal(text, parameters).setInlineSyntax(parameters.isInlineSyntax());
    }

                        @Override
    public _ITOMLObject newSString(String text, Parameters parameters) {
        return super.newSString(text, parameters).setInlineSyntax(parameters.isInlineSyntax());
    }

                        @Override
    public _ITOMLObject newSData(String text, Parameters parameters) {
        return super.newSData(text, parameters).setInlineSyntax(parameters.isInlineSyntax());
    }

                        @Override
    public _ITOMLObject newSArray(Parameters parameters) {
        return super.newSArray(parameters).setInlineSyntax(parameters.isInlineSyntax());
    }

                        @Override
    public _ITOMLObject newSObject(Parameters parameters) {
        return super.newSObject(parameters).setInlineSyntax(parameters.isInlineSyntax());
    }

                        @Override
    public void throwIfIllegalState() {
        if (this.state.in(State.TABLE_HEADER, State.ARRAY_HEADER, State.TABLE_BODY_VALUE, State.INLINE_ARRAY, State.INLINE_OBJECT_KEY, State.INLINE_OBJECT_VALUE) || this.keyState.in(TOMLKey.State.BARE, TOMLKey.State.SUBSEQUENT)) {
            throw newException(newExceptionParameters().setUnexpectedEndOption());
        }
    }

    @Override
    public NutParseException.Parameters newDuplicatedKeyExceptionParameters() {
        return this.newKeysExceptionParameters().setOption("duplicated.key");
    }

    @Override
    public NutParseException.Parameters newKeysExceptionParameters() {
        return this.newExceptionParameters().setFragment(_HandlerObject.toString(this.keys));
    }

                        /**
                         * A newline ends a header line or a key/value line, so reaching it inside
                         * "[a" or right after "a =" is an error. In inline syntax the newline is
                         * only consumed, so inline arrays may span lines; elsewhere the reader
                         * returns to expecting a new key with a fresh comma state and key index.
                         */
                        protected int parseNewline(@AccessPoint _ITOMLObject target, Parameters parameters) {
        if (this.state.in(State.TABLE_HEADER, State.ARRAY_HEADER)) {
            throw newExceptionAtMark(newKeysExceptionParameters().setOption("toml.invalid.table.header"));
        }
        if (this.state == State.TABLE_BODY_VALUE) {
            throw newExceptionAtMark(newKeysExceptionParameters().setOption("toml.invalid.table.value"));
        }
        this.nextNewline();
        if (parameters.isInlineSyntax()) {
            return 0;
        }
        this.state = State.TABLE_BODY_KEY;
        this.comma.delimitKey(true, 0);
        this.keys.resetIndex();
        return 0;
    }

                        protected int parseString(_ITOMLObject target, Parameters parameters) {
        // Peeks three characters before consuming anything, so "\"\"\"" or "'''" can be told apart
        // from a single quote.
        String s = this.peekString(3);
        this.throwIfMissingComma(target, parameters);
        this.mark();
        // The first quote is consumed here; for a triple quote the other two are consumed below,
        // and the string body starts after the delimiter.
        this.next();
        if (_HandlerObject.equals(s, "\"\"\"") || _HandlerObject.equals(s, "'''")) {
            this.next();
            this.next();
            return parseMultilineString(s, target, parameters);
        }
        return parseSimpleString(_HandlerString.charAt(s, 0), target, parameters);
    }

                        protected int parseComment(@AccessPoint _ITOMLObject target, @AccessPoint Parameters parameters) {
        // Stops before the newline, so parseNewline still handles the end of the line.
        while (this.hasNext() && !this.hasNextNewline()) {
            this.next();
        }
        return 0;
    }

                        protected int parseComma(_ITOMLObject target, Parameters parameters) {
        // A comma may not appear in a header or after a key that has no '=' yet (for example "{a,
        // b = 1}").
        if (this.state.in(State.TABLE_HEADER, State.ARRAY_HEADER) || this.keyState != TOMLKey.State.INITIAL) {
            throw this.newException(this.newExceptionParameters());
        }
        this.state = this.computeKeyState(target, parameters);
        // Passing force false makes a second consecutive comma fail; i = 1 adds to index so
        // isInlineArray can see that a comma occurred.
        if (!this.comma.delimitKey(false, 1)) {
            throw this.newException(this.newExceptionParameters());
        }
        this.keys.resetIndex();
        this.next();
        return 0;
    }

                        /**
                         * A dot joins key segments. It is valid only after a key segment; it moves
                         * keyState to SUBSEQUENT so computeKey appends the next segment instead of
                         * starting a new path.
                         */
                        protected int parseDot(_ITOMLObject target, Parameters parameters) {
        this.throwIfMissingComma(target, parameters);
        // Pending exits take priority: the dot is left unconsumed and EXIT_OBJECT is returned
        // until exitIndex reaches zero.
        if (this.tryExit()) {
            return _ITOMLObject.Signal.EXIT_OBJECT;
        }
        if (this.keyState == TOMLKey.State.INITIAL) {
            throw this.newException(this.newExceptionParameters());
        }
        this.keyState = TOMLKey.State.SUBSEQUENT;
        this.next();
        return 0;
    }

                        /**
                         * While more than one key segment remains, or there is no target yet, an
                         * intermediate object is created and '=' is left unconsumed to be handled
                         * again. Only once a target exists and at most one segment remains is '='
                         * consumed and the value state entered.
                         */
                        protected int parseEqual(_ITOMLObject target, Parameters parameters) {
        this.throwIfMissingComma(target, parameters);
        if (this.tryExit()) {
            return _ITOMLObject.Signal.EXIT_OBJECT;
        }
        if (this.keyState == TOMLKey.State.INITIAL) {
            throw this.newException(this.newExceptionParameters());
        }
        if (target != null && this.keys.remaining() <= 1) {
            this.state = this.computeValueState(parameters);
            this.keyState = TOMLKey.State.INITIAL;
            this.next();
            return 0;
        }
        this.newSObject(parameters);
        return _ITOMLObject.Signal.OBJECT_CREATED;
    }

                        /**
                         * Handles '[' in three roles: start of an inline array value, start of a
                         * table header "[a]", or the second bracket of an array header "[[a]]",
                         * reached because the state is already TABLE_HEADER.
                         */
                        protected int parseOpeningSquareBracket(_ITOMLObject target, Parameters parameters) {
        int flags = 0x0;
        // In the INITIAL state, isInlineArray probes ahead to decide whether this bracket is a
        // value, which happens when the whole input is an array.
        if (this.state.in(State.TABLE_BODY_VALUE, State.INLINE_OBJECT_VALUE, State.INLINE_ARRAY) || (this.state == State.INITIAL && isInlineArray(target, parameters))) {
            // Step 1 after a probe: only resets the phase to READY. The bracket is not consumed,
            // so it is dispatched again.
            if (this.getPhase() == _IStringReader.Phase.FAILED) {
                this.setPhase(_IStringReader.Phase.READY);
                return flags;
            }

            // Step 2 creates the inline array and returns OBJECT_CREATED, still without consuming;
            // step 3, inside the new array, consumes the bracket and opens a level.
            if (this.getPhase() == _IStringReader.Phase.READY) {
                this.setPhase(_IStringReader.Phase.IN_PROGRESS);
                this.newSArray(parameters).setInlineSyntax(true);
                return _ITOMLObject.Signal.OBJECT_CREATED;
            }

            this.state = State.INLINE_ARRAY;
            this.throwIfMissingComma(target, parameters);
            this.comma.delimitKey(true, 0);
            this.increaseLevel();
        }
        else if (this.state.in(State.INITIAL, State.TABLE_BODY_KEY)) {
            this.state = State.TABLE_HEADER;
            this.decreaseLevel();
        }
        else {
            this.state = State.ARRAY_HEADER;
        }
        this.next();
        return flags;
    }

                        /**
                         * Handles ']'. For inline arrays the first call leaves the array
                         * (EXIT_OBJECT) and a second call in COMPLETED consumes the bracket. For
                         * headers, objects or arrays are created for the remaining key segments
                         * before the bracket is accepted.
                         */
                        protected int parseClosingSquareBracket(_ITOMLObject target, Parameters parameters) {
        if (this.tryExit()) {
            return _ITOMLObject.Signal.EXIT_OBJECT;
        }
        // ']' cannot close anything while in a key/value line or inside an inline table.
        if (this.state.in(State.TABLE_BODY_KEY, State.TABLE_BODY_VALUE, State.INLINE_OBJECT_KEY, State.INLINE_OBJECT_VALUE)) {
            throw newException(newExceptionParameters());
        }
        if (this.getPhase() != _IStringReader.Phase.COMPLETED) {
            if (parameters.isInlineSyntax()) {
                this.decreaseLevel();
                this.setPhase(_IStringReader.Phase.COMPLETED);
                return _ITOMLObject.Signal.EXIT_OBJECT;
            }
            // Same pattern as parseEqual: intermediate objects are created one per call until at
            // most one segment remains for an existing target.
            if (target == null || this.keys.remaining() > 1) {
                this.newSObject(parameters);
                return _ITOMLObject.Signal.OBJECT_CREATED;
            }
            // For "[[a]]" the last segment becomes an array. On the first ']' in READY, a new
            // object element is created and that bracket is consumed; the next ']' falls through
            // to completion. An existing object under that key is reported as a duplicate key.
            if (this.state == State.ARRAY_HEADER) {
                if (this.keys.hasRemaining()) {
                    this.newSArray(parameters);
                    return _ITOMLObject.Signal.OBJECT_CREATED;
                }
                if (this.getPhase() == _IStringReader.Phase.READY) {
                    if (target.isObject()) {
                        throw newExceptionAtMark(newDuplicatedKeyExceptionParameters());
                    }
                    this.newSObject(parameters);
                    this.next();
                    this.setPhase(_IStringReader.Phase.IN_PROGRESS);
                    return _ITOMLObject.Signal.OBJECT_CREATED;
                }
            }
            else {
                if (this.keys.hasRemaining()) {
                    this.newSObject(parameters);
                    return _ITOMLObject.Signal.OBJECT_CREATED;
                }
                // "[a]" naming something already read as an array of tables is a duplicate key.
                if (target.isArray()) {
                    throw newExceptionAtMark(newDuplicatedKeyExceptionParameters());
                }
            }
            // Falls through to the completed step in the same call, so this ']' is also consumed
            // below.
            this.increaseLevel();
            this.setPhase(_IStringReader.Phase.COMPLETED);
        }
        // completed
        this.state = this.computeKeyState(target, parameters);
        this.keyState = TOMLKey.State.INITIAL;
        // After a closed array or header the next inline element must be preceded by a comma.
        this.comma.nonDelimit();
        this.next();
        return 0;
    }

                        /**
                         * The first call creates the inline table and returns OBJECT_CREATED
                         * without consuming '{'. The next call, now IN_PROGRESS, consumes the
                         * brace, opens a level and expects a key.
                         */
                        protected int parseOpeningCurlyBracket(_ITOMLObject target, Parameters parameters) {
        if (this.getPhase() == _IStringReader.Phase.IN_PROGRESS) {
            this.increaseLevel();
            this.next();
            this.throwIfMissingComma(target, parameters);
            this.comma.delimitKey(true, 0);
            this.state = State.INLINE_OBJECT_KEY;
            return 0;
        }
        this.setPhase(_IStringReader.Phase.IN_PROGRESS);
        this.newSObject(parameters).setInlineSyntax(true);
        return _ITOMLObject.Signal.OBJECT_CREATED;
    }

                        /**
                         * '}' is handled in three calls. The first records how many objects must
                         * be left for the inline table's key path, closes a level and returns 0
                         * without consuming. After tryExit has drained those exits, the
                         * IN_PROGRESS call leaves the table. The COMPLETED call consumes the brace
                         * and restores the parent's key state.
                         */
                        protected int parseClosingCurlyBracket(_ITOMLObject target, Parameters parameters) {
        if (this.tryExit()) {
            return _ITOMLObject.Signal.EXIT_OBJECT;
        }
        if (this.state.notIn(State.INLINE_OBJECT_KEY, State.INLINE_OBJECT_VALUE)) {
            throw this.newException(this.newExceptionParameters());
        }
        if (this.getPhase() == _IStringReader.Phase.IN_PROGRESS) {
            this.setPhase(_IStringReader.Phase.COMPLETED);
            return _ITOMLObject.Signal.EXIT_OBJECT;
        }
        if (this.getPhase() == _IStringReader.Phase.COMPLETED) {
            this.state = this.computeKeyState(target, parameters);
            this.comma.nonDelimit();
            this.next();
            return 0;
        }
        // first phase (next phase is completed)
        this.exitIndex = this.keys.replace(new TOMLKeys.ReplaceParameters());
        this.decreaseLevel();
        this.setPhase(_IStringReader.Phase.IN_PROGRESS);
        return 0;
    }

                        /**
                         * Reads an unquoted run (bare key, number, boolean and so on) into the
                         * manager buffer until the boundary checker for keys or values matches.
                         */
                        protected int parseDefault(_ITOMLObject target, Parameters parameters) {
        this.throwIfMissingComma(target, parameters);
        this.mark();
        StringBoundaryChecker checker;
        if (this.isKey(parameters)) {
            checker = _ITOMLObject.Signal.KEY_BOUNDARY_CHECKER;
        }
        else {
            checker = _ITOMLObject.Signal.DEFAULT_BOUNDARY_CHECKER;
        }
        while (this.hasNext() == true && checker.tryParse(this).isPresent() == false) {
            this.manager().append(this.next());
        }
        // isKey is asked again after reading, because a probe from the first call may have changed
        // the state (for example to SIMPLE_OBJECT).
        if (this.isKey(parameters)) {
            return computeKey(this.manager().toString(), Pattern.DOT);
        }
        return computeValue(this.manager().toString(), target, 0, parameters);
    }

    /**
     * Consumes one pending exit per call. With exitIndex = 2, the next two callers return
     * EXIT_OBJECT without consuming their character, and the third proceeds normally.
     */
    protected boolean tryExit() {
        if (this.exitIndex > 0) {
            this.exitIndex -= 1;
            return true;
        }
        return false;
    }

    /**
     * Inline context goes back to key or element reading depending on whether the target is a
     * table or an array. Top-level SIMPLE_OBJECT is kept, so a single-value document never
     * switches to key reading.
     */
    protected State computeKeyState(_ITOMLObject target, Parameters parameters) {
        if (parameters.isInlineSyntax()) {
            return target.isObject() ? State.INLINE_OBJECT_KEY : State.INLINE_ARRAY;
        }
        return this.state == State.SIMPLE_OBJECT ? this.state : State.TABLE_BODY_KEY;
    }

    protected State computeValueState(Parameters parameters) {
        return parameters.isInlineSyntax() ? State.INLINE_OBJECT_VALUE : State.TABLE_BODY_VALUE;
    }

    /**
     * Bare keys pass Pattern.DOT, quoted keys pass null. The returned exit count from replace/add
     * is stored in exitIndex, so later handlers first leave objects that the new key path no
     * longer shares.
     */
    protected int computeKey(String text, Pattern pattern) {
        if (this.keyState == TOMLKey.State.BARE) {
            // consecutive bare keys are always invalid -> using custom exception message
            throw newExceptionAtMark(newExceptionParameters().setOption("toml.invalid.key").setFragment(text));
        }
        // INITIAL means a new key path, which replaces the stored one; after a dot the segment is
        // appended instead.
        if (this.keyState == TOMLKey.State.INITIAL) {
            this.exitIndex = this.keys.replace(new TOMLKeys.ReplaceParameters().setKey(text).setPattern(pattern));
        }
        else {
            this.exitIndex = this.keys.add(text, pattern);
        }
        this.keyState = TOMLKey.State.BARE;
        return _ITOMLObject.Signal.KEY_CREATED;
    }

    /**
     * Type 5 comes from quoted strings and always yields a string. Type 0 comes from bare text and
     * is tested as integer, then decimal, then boolean, then null, with anything else kept as a
     * string. Because integer is tested first, "1" becomes an integer, not a decimal.
     */
    protected int computeValue(String text, _ITOMLObject target, int type, Parameters parameters) {
        // A FAILED phase, as left by a probe, makes this return 0 without creating a value.
        if (this.getPhase() == _IStringReader.Phase.FAILED) {
            return 0;
        }
        if (_ISObject.isStringType(type)) {
            this.newSString(text, parameters);
        }
        else if (this.isInteger(text)) {
            this.newSInteger(text, parameters);
        }
        else if (this.isDecimal(text)) {
            this.newSDecimal(text, parameters);
        }
        else if (this.isBoolean(text)) {
            this.newSBoolean(text, parameters);
        }
        else if (_ITOMLObject.isNullString(text)) {
            this.newSEmpty(text, parameters);
        }
        else {
            this.newSString(text, parameters).setString(text);
        }
        // After a value the reader expects a key again (or stays SIMPLE_OBJECT).
        this.state = computeKeyState(target, parameters);
        return _ITOMLObject.Signal.OBJECT_CREATED;
    }

    /**
     * '"' strings use the default escapes and '\'' strings the literal transformer. Escapes are
     * tried before the closing quote check, so an escaped quote does not end the string. Running
     * out of input before the closing quote is an unexpected-end error.
     */
    protected int parseSimpleString(char enclosure, _ITOMLObject target, Parameters parameters) {
        StringEscapeTransformer transformer;
        if (enclosure == '"') { // default case or explicit basic case
            transformer = _ITOMLObject.Signal.DEFAULT_ESCAPE_TRANSFORMER;
        }
        else {
            transformer = _ITOMLObject.Signal.LITERAL_ESCAPE_TRANSFORMER;
        }
        while (this.hasNext()) {
            if (transformer.tryUnescape(this.manager(), this).isPresent()) {
                continue;
            }
            if (this.peekNext() == enclosure) {
                this.next();
                // A quoted string in key position becomes a key segment; elsewhere it is a value
                // of string type 5.
                if (this.isKey(parameters)) {
                    return computeKey(this.manager().toString(), null);
                }
                return computeValue(this.manager().toString(), target, 5, parameters);
            }
            this.manager().append(this.next());
        }
        throw this.newException(this.newExceptionParameters().setUnexpectedEndOption());
    }

    protected int parseMultilineString (String terminators, _ITOMLObject target, Parameters parameters) {
        // The offset after the opening delimiter is saved, so an unterminated string is reported
        // from there.
        int offset = this.offset();
        StringEscapeTransformer transformer;
        if (_HandlerString.charAt(terminators, 0) == '"') { // default case or explicit basic case
            transformer = _ITOMLObject.Signal.MULTILINE_ESCAPE_TRANSFORMER;
        }
        else {
            transformer = _ITOMLObject.Signal.LITERAL_ESCAPE_TRANSFORMER;
        }
        // A newline right after the opening delimiter is dropped, following TOML's multi-line
        // string rule.
        if (this.hasNextNewline()) {
            this.nextNewline();
        }
        while (this.hasNext()) {
            if (transformer.tryUnescape(this.manager(), this).isPresent()) {
                continue;
            }
            // Newlines are appended through nextNewline, so a "\r\n" pair is read by one call
            // rather than being checked as two characters.
            if (this.hasNextNewline()) {
                this.manager().append(this.nextNewline());
            }
            else if (_HandlerObject.equals(this.peekString(3), terminators)) {
                // Skips the three closing quote characters before building the value.
                this.seek(this.offset() + 3);
                return computeValue(this.manager().toString(), target, 5, parameters);
            }
            else {
                this.manager().append(this.next());
            }
        }
        this.seek(offset);
        throw this.newException(this.newExceptionParameters().setFragment(this.manager().toString()));
    }

    /**
     * Applies only to inline arrays and tables. An element that starts while the tracker is
     * NON_DELIMITED had no comma before it. For "[1 2]", '1' sets NON_DELIMITED and '2' then
     * throws; in "[1, 2]" the comma resets the state first.
     */
    protected void throwIfMissingComma(_ITOMLObject target, Parameters parameters) {
        if (parameters.isInlineSyntax()) {
            if (target.isArray()) {
                if (this.comma.hasState(Comma.State.NON_DELIMITED)) {
                    throw newException(newExceptionParameters());
                }
                this.comma.nonDelimit();
            }
            else {
                if (this.comma.hasState(Comma.State.NON_DELIMITED)) {
                    throw newException(newExceptionParameters());
                }
                // A key in an inline table leaves DELIMITED_VALUE, so its value may follow without
                // a comma; the value then sets NON_DELIMITED.
                if (this.state == State.INLINE_OBJECT_KEY) {
                    this.comma.delimitValue();
                }
                else {
                    this.comma.nonDelimit();
                }
            }
        }
    }

    /**
     * Speculatively parses the bracket as an inline array, treating it as one if a comma was seen
     * or the array is empty; any exception counts as not an array. The finally block restores the
     * state (INLINE_ARRAY on success, otherwise INITIAL), resets and sets FAILED so
     * parseOpeningSquareBracket restarts in step 1.
     */
    protected boolean isInlineArray(_ITOMLObject target, Parameters parameters) {
        boolean result;
        State state = State.INITIAL;
        try {
            this.state = State.INLINE_ARRAY;
            this.parseOpeningSquareBracket(target, parameters);
            target = peekLastTarget();
            target.readFrom(this, parameters);
            if (this.comma.exists() || target.hasNoElements()) {
                state = State.INLINE_ARRAY;
                return true;
            }
            result = false;
        }
        catch (Exception e) {
            result = false;
        }
        finally {
            this.state = state;
            reset();
            this.setPhase(_IStringReader.Phase.FAILED);
        }
        return result;
    }

    /**
     * Parses ahead with no target until something creates an object, which with a null target
     * happens at the first '=' or header ']'. If input ends first, the document is a single plain
     * value and the state stays SIMPLE_OBJECT; an exception gives false with the state
     * TABLE_BODY_KEY. In every case the reader is reset and left FAILED.
     */
    protected boolean isComplexObject(Parameters parameters) {
        boolean result;
        State state = State.TABLE_BODY_KEY;
        try {
            this.state = State.TABLE_BODY_KEY;
            int flags;
            while (true) {
                if (this.hasNext() == false) {
                    state = State.SIMPLE_OBJECT;
                    return false;
                }
                flags = this.parse(null, parameters);
                if (containsSignal(flags, _ITOMLObject.Signal.OBJECT_CREATED)) {
                    result = true;
                    break;
                }
            }
        }
        catch (Exception e) {
            result = false;
        }
        finally {
            this.state = state;
            reset();
            this.setPhase(_IStringReader.Phase.FAILED);
        }
        return result;
    }

    /**
     * Headers and key states read keys, and array, value and single-value states read values. Only
     * the INITIAL state is undecided, and there the isComplexObject probe decides.
     */
    protected boolean isKey(Parameters parameters) {
        if (this.state.in(State.ARRAY_HEADER, State.TABLE_HEADER)) {
            return true;
        }
        if (this.state.in(State.TABLE_BODY_KEY, State.INLINE_OBJECT_KEY)) {
            return true;
        }
        if (this.state.in(State.INLINE_ARRAY, State.SIMPLE_OBJECT)) {
            return false;
        }
        if (this.state.in(State.TABLE_BODY_VALUE, State.INLINE_OBJECT_VALUE)) {
            return false;
        }
        return isComplexObject(parameters);
    }
}
