/*
 * Tokenizes NGINX configuration text into the common tree. A token table sends quotes, '#', ';'
 * and braces to their handlers, and every other token goes to parseDefault. A two-state machine
 * decides whether the next token names a directive (KEY) or is one of its values (VALUE). addKey
 * switches to VALUE and resets the value count, while ';', '{' and '}' switch back to KEY. Each
 * handler returns a signal bitmask that tells the common base what it created. level tracks brace
 * depth, so the reader reports an exit state only at depth zero between directives.
 */
package nut.java.portable.lib.common.outer.serialize.nginx;

import nut.java.portable.lib.common.core._Enum;
import nut.java.portable.lib.common.core._IStringIterator;
import nut.java.portable.lib.common.outer.serialize.core.CommonSObjectReader;
import nut.java.portable.lib.common.serialize.nginx._INGINXObject;
import nut.java.portable.lib.common.serialize.nginx._INGINXRoot;
import nut.java.portable.lib.common.text.TokenInstructions;
import nut.java.portable.lib.common.text._IStringReader;
import nut.java.portable.reflect.common.API;
import nut.java.portable.reflect.common.AccessPoint;

/**
 * Reads NGINX configurations: directives of a name and values, ended by {@code ;} or by a block {@code { … }}.
 * The first value of a directive is stored under its name; a second value turns it into an array.
 */
@API
public class NGINXReader extends CommonSObjectReader<_INGINXObject, _INGINXObject, _INGINXRoot, _INGINXObject._IReader.Parameters> implements _INGINXObject._IReader {

    /**
     * KEY expects a directive name or a closing brace; VALUE expects values, ';' or '{'.
     */
    protected static class State extends _Enum implements _IStringReader._IState {

        public static final State KEY = new State();

        public static final State VALUE = new State();
    }

    private State state = State.KEY;

    /**
     * Depth of open braces. It grows on '{' and shrinks on '}', and it cannot go below zero
     * because '}' at depth zero throws.
     */
    private int level;

    /**
     * Values read for the current directive since addKey. It drives computeValueSignal and the
     * empty value of a directive that has none.
     */
    private int valueCount;

    /**
     * Name of the latest directive. popLastKey returns it without clearing it, so repeated calls
     * give the same name.
     */
    private String lastKey;

    public NGINXReader(_INGINXRoot root, _IStringIterator iterator) {
        super(root, iterator);
        // Double and single quotes share parseString, which ends a string only on the same quote
        // it opened with.
        tokenTable().put(TokenInstructions.ofCharacter('"'), this::parseString);
        tokenTable().put(TokenInstructions.ofCharacter('#'), this::parseComment);
        tokenTable().put(TokenInstructions.ofCharacter('\''), this::parseString);
        tokenTable().put(TokenInstructions.ofCharacter(';'), this::parseSemicolon);
        tokenTable().put(TokenInstructions.ofCharacter('{'), this::parseOpeningCurlyBracket);
        tokenTable().put(TokenInstructions.ofCharacter('}'), this::parseClosingCurlyBracket);
    }

    @Override
    public String ignoredTokens() {
        // Tab, newline, form feed, carriage return and space are skipped between tokens.
        return "\t\n\f\r ";
    }

    @Override
    public _IStringReader._IAction<_INGINXObject, _INGINXObject._IReader.Parameters> defaultAction() {
        return this::parseDefault;
    }

    @Override
    public String popLastKey() {
        return lastKey;
    }

    @Override
    public int addKey(String key) {
        setKey(key);
        this.lastKey = key;
        // After a name only values, ';' or '{' are accepted. The count reset gives the first value
        // a plain OBJECT_CREATED signal.
        state = State.VALUE;
        valueCount = 0;
        return _INGINXObject.Signal.KEY_CREATED;
    }

    @Override
    public boolean hasExitState() {
        // True before any directive, or after one ended by ';' or '}' outside every block; after
        // '{' the level is above zero.
        return level == 0 && state == State.KEY;
    }

    protected int parseComment(@AccessPoint _INGINXObject target, @AccessPoint _INGINXObject._IReader.Parameters parameters) {
        // The '#' is consumed by this loop too. The newline stays unread and is later skipped as
        // ignored whitespace.
        while (hasNext() && !hasNextNewline()) {
            next();
        }
        return 0;
    }

    protected int parseString(@AccessPoint _INGINXObject target, _INGINXObject._IReader.Parameters parameters) {
        mark();
        // Consumes the opening quote and keeps it as the closing character.
        char enclosure = next();
        while (hasNext()) {
            // When the escape transformer handles an escape at this position, the loop goes on
            // without appending the raw character.
            if (_INGINXObject.Signal.ESCAPE_TRANSFORMER.tryUnescape(manager(), this).isPresent()) {
                continue;
            }
            if (peekNext() == enclosure) {
                next();
                // A quoted token in KEY state names a directive, so a directive name may itself be
                // quoted.
                if (state == State.KEY) {
                    return addKey(manager().toString());
                }
                newSString(manager().toString(), parameters);
                return computeValueSignal();
            }
            manager().append(next());
        }
        // The input ended before the closing quote.
        throw newException(newExceptionParameters().setUnexpectedEndOption());
    }

    /**
     * Parses a name or a bare value.
     */
    protected int parseDefault(@AccessPoint _INGINXObject target, _INGINXObject._IReader.Parameters parameters) {
        mark();
        // Collects characters until the shared boundary checker reports a boundary or the input
        // runs out.
        while (hasNext() && !_INGINXObject.Signal.BOUNDARY_CHECKER.tryParse(this).isPresent()) {
            manager().append(next());
        }
        String token = manager().toString();
        if (state == State.KEY) {
            return addKey(token);
        }
        // Integer is tested before decimal so a whole number stays an integer; a token that
        // matches no test is kept as a string.
        if (isInteger(token)) {
            newSInteger(token, parameters);
        } else if (isDecimal(token)) {
            newSDecimal(token, parameters);
        } else if (isBoolean(token)) {
            newSBoolean(token, parameters);
        } else if (_INGINXObject.isNullString(token)) {
            newSEmpty(token, parameters);
        } else {
            newSString(token, parameters);
        }
        return computeValueSignal();
    }

    protected int parseSemicolon(@AccessPoint _INGINXObject target, _INGINXObject._IReader.Parameters parameters) {
        // A ';' that directly follows another ';', a '{' or a '}' has no directive to end, so it
        // throws.
        if (state != State.VALUE) {
            throw newException(newExceptionParameters());
        }
        int signal = 0;
        // a directive without value holds null
        if (valueCount == 0) {
            // For example, a directive written with no values before its ';' stores an empty value
            // under its name and counts it as its first value.
            newSEmpty("", parameters);
            signal = computeValueSignal();
        }
        state = State.KEY;
        // The ';' is consumed only after the state is reset, so the next token reads as a name.
        next();
        return signal;
    }

    protected int parseOpeningCurlyBracket(@AccessPoint _INGINXObject target, _INGINXObject._IReader.Parameters parameters) {
        if (state != State.VALUE) {
            throw newException(newExceptionParameters());
        }
        // The block becomes one more value of the directive. Inside it, tokens are names of nested
        // directives, so a name followed by a path and a block yields an array of the path and the
        // object.
        newSObject(parameters);
        int signal = computeValueSignal();
        state = State.KEY;
        level++;
        next();
        return signal;
    }

    protected int parseClosingCurlyBracket(@AccessPoint _INGINXObject target, @AccessPoint _INGINXObject._IReader.Parameters parameters) {
        // '}' is valid only inside a block and after its last directive has ended.
        if (state != State.KEY || level == 0) {
            throw newException(newExceptionParameters());
        }
        level--;
        next();
        // EXIT_OBJECT tells the base to go back to the enclosing object.
        return _INGINXObject.Signal.EXIT_OBJECT;
    }

    // the first value goes under the name, the second turns it into an array, the next ones are added to it
    protected int computeValueSignal() {
        // For example, a directive with the values 80 and ssl: 80 sees count 0 and gets
        // OBJECT_CREATED. ssl sees count 1 and adds ARRAY_ELEMENT_CREATED and ARRAY_CREATED. A
        // third value would get OBJECT_CREATED and ARRAY_ELEMENT_CREATED only.
        int signal = _INGINXObject.Signal.OBJECT_CREATED;
        if (valueCount > 0) {
            signal |= _INGINXObject.Signal.ARRAY_ELEMENT_CREATED;
        }
        if (valueCount == 1) {
            signal |= _INGINXObject.Signal.ARRAY_CREATED;
        }
        valueCount++;
        return signal;
    }
}
