/*
 * Parses JSON as a state machine: each structural character has its own handler, and anything else
 * reaches parseDefault for numbers, booleans and null. state says which token may come next, and
 * level counts the open containers. Reaching level zero sets FINAL, which onComplete requires at
 * the end of the text. Handlers check the state first, create nodes through the base reader and
 * return signals saying that a node was created, a key was read or a container was left.
 */
package nut.java.portable.lib.common.outer.serialize.json;

import nut.java.portable.lib.common.core._Enum;
import nut.java.portable.lib.common.core._IStringIterator;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.outer.serialize.core.CommonSObjectReader;
import nut.java.portable.lib.common.serialize.json._IJSONObject;
import nut.java.portable.lib.common.serialize.json._IJSONRoot;
import nut.java.portable.lib.common.text.StringBoundaryChecker;
import nut.java.portable.lib.common.text.TokenInstructions;
import nut.java.portable.lib.common.text._IStringReader;
import nut.java.portable.lib.common.util.regex.Pattern;
import nut.java.portable.reflect.common.API;
import nut.java.portable.reflect.common.AccessPoint;

/**
 * Reads JSON. A closing bracket is read in two phases: the first exits the container, the second, in its parent,
 * goes on after it.
 */
@API
public class JSONReader extends CommonSObjectReader<_IJSONObject, _IJSONObject, _IJSONRoot, _IJSONObject._IReader.Parameters> implements _IJSONObject._IReader {

    /**
     * Positions in the grammar: INITIAL is before the top-level value and FINAL is after it.
     */
    protected static class State extends _Enum implements _IStringReader._IState {

        public static final State INITIAL = new State();

        /**
         * After an opening brace or a comma in an object: a key string is expected, or a closing
         * brace if the object is still empty.
         */
        public static final State OBJECT_KEY = new State();

        public static final State OBJECT_COLON = new State();

        public static final State OBJECT_VALUE = new State();

        public static final State OBJECT_COMMA = new State();

        /**
         * After an opening bracket or a comma in an array: a value is expected, or a closing
         * bracket if the array is empty.
         */
        public static final State ARRAY_VALUE = new State();

        public static final State ARRAY_COMMA = new State();

        public static final State FINAL = new State();

        /**
         * The states in which a new value may begin, checked by every value handler.
         */
        public boolean isValue() {
            return this == INITIAL || this == ARRAY_VALUE || this == OBJECT_VALUE;
        }
    }

    // decimals with an exponent, as the writer writes small and large decimals (1E-10)
    private static final Pattern EXPONENT_DECIMAL = Pattern.compile("[+-]?\\d+(\\.\\d+)?[eE][+-]?\\d+");

    /**
     * Each handler advances this; a top-level scalar document goes from INITIAL straight to FINAL.
     */
    private State state = State.INITIAL;

    /**
     * Depth of open containers: each opening bracket adds one, and the second phase of each
     * closing bracket takes one away.
     */
    private int level;

    public JSONReader(_IJSONRoot root, _IStringIterator iterator) {
        super(root, iterator);
        tokenTable().put(TokenInstructions.ofCharacter('"'), this::parseString);
        tokenTable().put(TokenInstructions.ofCharacter(','), this::parseComma);
        tokenTable().put(TokenInstructions.ofCharacter(':'), this::parseColon);
        tokenTable().put(TokenInstructions.ofCharacter('['), this::parseOpeningSquareBracket);
        tokenTable().put(TokenInstructions.ofCharacter(']'), this::parseClosingSquareBracket);
        tokenTable().put(TokenInstructions.ofCharacter('{'), this::parseOpeningCurlyBracket);
        tokenTable().put(TokenInstructions.ofCharacter('}'), this::parseClosingCurlyBracket);
    }

    @Override
    public String ignoredTokens() {
        return _IJSONObject.Signal.INVALID_STRING_CHARACTERS + " ";
    }

    @Override
    public _IStringReader._IAction<_IJSONObject, _IJSONObject._IReader.Parameters> defaultAction() {
        return this::parseDefault;
    }

    @Override
    public void onComplete(_IJSONObject target, @AccessPoint _IJSONObject._IReader.Parameters parameters) {
        // Text that stops early fails here; for example "[1,2" ends in ARRAY_COMMA and {"a" ends
        // in OBJECT_COLON.
        if (state != State.FINAL) {
            throw newException(newExceptionParameters().setUnexpectedEndOption());
        }
    }

    protected int parseString(_IJSONObject target, _IJSONObject._IReader.Parameters parameters) {
        // A string is accepted as a value or as a key, so [1 "a"] fails here, where the state is
        // ARRAY_COMMA.
        if (!state.isValue() && state != State.OBJECT_KEY) {
            throw newException(newExceptionParameters());
        }
        mark();
        next();
        while (hasNext()) {
            // An escape handled by the transformer is already in the buffer, so the loop goes on
            // without the plain-character steps.
            if (_IJSONObject.Signal.ESCAPE_TRANSFORMER.tryUnescape(manager(), this).isPresent()) {
                continue;
            }
            if (peekNext() == '"') {
                next();
                // In OBJECT_KEY the string is the key, stored for the next value, and a colon must
                // follow it.
                if (state == State.OBJECT_KEY) {
                    setKey(manager().toString());
                    state = State.OBJECT_COLON;
                    return _IJSONObject.Signal.KEY_CREATED;
                }
                newSString(manager().toString(), parameters);
                state = computeCommaState(target);
                return _IJSONObject.Signal.OBJECT_CREATED;
            }
            manager().append(next());
        }
        // A string with no closing quote reaches the end of the text.
        throw newException(newExceptionParameters().setUnexpectedEndOption());
    }

    protected int parseComma(_IJSONObject target, @AccessPoint _IJSONObject._IReader.Parameters parameters) {
        // A comma only follows a complete value; "[,1]" and "[1,,2]" fail because the state there
        // is ARRAY_VALUE.
        if (state == State.ARRAY_COMMA) {
            state = State.ARRAY_VALUE;
        } else if (state == State.OBJECT_COMMA) {
            state = State.OBJECT_KEY;
        } else {
            throw newException(newExceptionParameters());
        }
        next();
        return 0;
    }

    protected int parseColon(@AccessPoint _IJSONObject target, @AccessPoint _IJSONObject._IReader.Parameters parameters) {
        if (state != State.OBJECT_COLON) {
            throw newException(newExceptionParameters());
        }
        state = State.OBJECT_VALUE;
        next();
        return 0;
    }

    protected int parseOpeningSquareBracket(@AccessPoint _IJSONObject target, _IJSONObject._IReader.Parameters parameters) {
        if (!state.isValue()) {
            throw newException(newExceptionParameters());
        }
        newSArray(parameters);
        state = State.ARRAY_VALUE;
        // level counts this array until the second phase of its closing bracket.
        level++;
        next();
        return _IJSONObject.Signal.OBJECT_CREATED;
    }

    protected int parseClosingSquareBracket(_IJSONObject target, @AccessPoint _IJSONObject._IReader.Parameters parameters) {
        // Second call for the same bracket, now in the parent: the bracket is consumed and the
        // state after it is computed.
        if (getPhase() == _IStringReader.Phase.IN_PROGRESS) {
            return parseClosingBracket(target);
        }
        // Allowed after a value, or in an array with no elements; "[1,]" fails because ARRAY_VALUE
        // comes with an element already added, while "[]" passes.
        if (state != State.ARRAY_COMMA && (state != State.ARRAY_VALUE || !target.hasNoElements())) {
            throw newException(newExceptionParameters());
        }
        // The bracket is not consumed; EXIT_OBJECT makes the reader leave the array and call this
        // handler again for the same character.
        setPhase(_IStringReader.Phase.IN_PROGRESS);
        return _IJSONObject.Signal.EXIT_OBJECT;
    }

    protected int parseOpeningCurlyBracket(@AccessPoint _IJSONObject target, _IJSONObject._IReader.Parameters parameters) {
        if (!state.isValue()) {
            throw newException(newExceptionParameters());
        }
        newSObject(parameters);
        state = State.OBJECT_KEY;
        level++;
        next();
        return _IJSONObject.Signal.OBJECT_CREATED;
    }

    protected int parseClosingCurlyBracket(_IJSONObject target, @AccessPoint _IJSONObject._IReader.Parameters parameters) {
        if (getPhase() == _IStringReader.Phase.IN_PROGRESS) {
            return parseClosingBracket(target);
        }
        // Objects follow the same rule: "{}" passes, while {"a":1,} fails in OBJECT_KEY with an
        // element present.
        if (state != State.OBJECT_COMMA && (state != State.OBJECT_KEY || !target.hasNoElements())) {
            throw newException(newExceptionParameters());
        }
        setPhase(_IStringReader.Phase.IN_PROGRESS);
        return _IJSONObject.Signal.EXIT_OBJECT;
    }

    /**
     * Parses a number, a boolean or null.
     */
    protected int parseDefault(_IJSONObject target, _IJSONObject._IReader.Parameters parameters) {
        if (!state.isValue()) {
            throw newException(newExceptionParameters());
        }
        mark();
        StringBoundaryChecker boundaryChecker;
        // The boundary that ends the token depends on where the value stands: at the top level, in
        // an array or in an object.
        if (target == null) {
            boundaryChecker = _IJSONObject.Signal.ROOT_BOUNDARY_CHECKER;
        } else if (target.isArray()) {
            boundaryChecker = _IJSONObject.Signal.ARRAY_BOUNDARY_CHECKER;
        } else {
            boundaryChecker = _IJSONObject.Signal.OBJECT_BOUNDARY_CHECKER;
        }
        // Line breaks inside the token are read through nextNewline and kept in the buffer until
        // the trim below.
        while (hasNext() && !boundaryChecker.tryParse(this).isPresent()) {
            manager().append(hasNextNewline() ? nextNewline() : next());
        }
        String token = _HandlerString.trim(manager().toString());
        // Tried in order: integer, then decimal or the exponent form such as 1E-10, then boolean,
        // then null; anything else, such as a bare word, fails at the mark with the token as the
        // fragment.
        if (isInteger(token)) {
            newSInteger(token, parameters);
        } else if (isDecimal(token) || EXPONENT_DECIMAL.matcher(token).matches()) {
            newSDecimal(token, parameters);
        } else if (isBoolean(token)) {
            newSBoolean(token, parameters);
        } else if (_IJSONObject.isNullString(token)) {
            newSEmpty(token, parameters);
        } else {
            throw newExceptionAtMark(newExceptionParameters().setFragment(token));
        }
        // A top-level scalar ends the document, because computeCommaState gives FINAL for a null
        // target.
        state = computeCommaState(target);
        return _IJSONObject.Signal.OBJECT_CREATED;
    }

    // the second phase of a closing bracket: after it, in the parent
    protected int parseClosingBracket(_IJSONObject target) {
        // Example: "[[1]]" reaches level 2; the first closing bracket leaves level 1 with
        // ARRAY_COMMA from the outer array, and the second leaves level 0 and FINAL.
        state = --level == 0 ? State.FINAL : computeCommaState(target);
        next();
        return 0;
    }

    /**
     * target is the container holding the value just read; null means that value is the whole
     * document.
     */
    protected State computeCommaState(_IJSONObject target) {
        if (target == null) {
            return State.FINAL;
        }
        return target.isArray() ? State.ARRAY_COMMA : State.OBJECT_COMMA;
    }
}
