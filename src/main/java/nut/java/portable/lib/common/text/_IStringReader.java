/*
 * Defines a reader that is itself a string iterator, forwarding every movement to iterator(), and
 * that turns text into a target by sending each token to an action. finish calls parse until the
 * input is exhausted, then onComplete. parse runs findAction, which skips ignored characters,
 * clears manager() when asked, and picks the token for the next character. It then tries the
 * exact, higher and eager matches against tokenTable() before falling back to defaultAction(). The
 * phase, mark and manager hold the reader's state, which reset rewinds, and the exception helpers
 * take line and column from the current or marked position.
 */
package nut.java.portable.lib.common.text;

import java.util.Map;
import java.util.TreeMap;

import nut.java.portable.lib.common.core.CommonMatcher;
import nut.java.portable.lib.common.core.CommonPattern;
import nut.java.portable.lib.common.core._Enum;
import nut.java.portable.lib.common.core._I;
import nut.java.portable.lib.common.core._IStringIterator;
import nut.java.portable.lib.common.core._IStringManager;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._Handler;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.lite.lite.exception.NutUnsupportedOperationException;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.lib.common.util.collection.core._IOrderedSet;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.lib.common.util.outer.string._HandlerStringFull;
import nut.java.portable.lib.common.util.stream.Stream;
import nut.java.portable.reflect.common.API;
import nut.java.portable.reflect.common.AccessPoint;

@API
public interface _IStringReader<TTarget, TParameters extends _IStringReader.Parameters<TTarget, TParameters>> extends _IStringIterator
{
    /**
     * Signals are bit flags packed into the int an action returns. NO_OPERATION has no bit set, so
     * containsSignal never reports it.
     */
    interface _ISignal extends _I
    {
        int NO_OPERATION = 0;
    }

    interface _IState extends _I
    {
    }

    @FunctionalInterface
    interface _IAction<TTarget, TParameters> extends _I
    {
        /**
         * Returns {@link _ISignal#NO_OPERATION} if the string reader has nothing to parse.
         */
        int parse(TTarget target, TParameters parameters);
    }


    /**
     * Carries the nesting level, parent target and read options passed to actions, and all of its
     * fields are final. The with methods here only throw NutUnsupportedOperationException, so a
     * subclass that needs them must override them.
     */
    abstract class Parameters<TTarget, TParameters extends Parameters<TTarget, TParameters>> extends _Object
    {
        /**
         * True if the manager should be cleared before an action is invoked.
         */
        private final boolean clear;

        private final int level;

        private final TTarget parent;

        private final _IOrderedSet<_IReadOption> optionSet;

        public TParameters withClear(boolean clear)
        {
            throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
        }

        public TParameters withParent(TTarget parent)
        {
            throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
        }

        public TParameters withAddedOptions(_IReadOption... options)
        {
            throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
        }

        public TParameters withRemovedOptions(_IReadOption... options)
        {
            throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
        }

        public TParameters withOptions(_IReadOption... options)
        {
            throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
        }

        public Parameters(TParameters parameters)
        {
            // Copies level, parent and option set but not clear, which every constructor sets to
            // true.
            this(parameters.level(), parameters.parent(), parameters.optionSet());
        }

        public Parameters(int level, TTarget parent, _IOrderedSet<_IReadOption> optionSet)
        {
            // Every constructor ends here, so isClear returns true for each instance. findAction
            // therefore clears a non-empty manager before dispatching.
            this.clear = true;
            this.level = level;
            this.parent = parent;
            // The set is stored as given. computeAddedOptions and computeRemovedOptions build new
            // sets rather than changing this field.
            this.optionSet = optionSet;
        }

        public _IOrderedSet<_IReadOption> optionSet()
        {
            return optionSet;
        }

        public Stream<_IReadOption> optionStream()
        {
            return optionSet().stream();
        }

        public _IReadOption[] optionArray()
        {
            return optionSet().toArray(_IReadOption[]::new);
        }

        public TTarget parent()
        {
            return parent;
        }

        public int level()
        {
            return level;
        }

        public boolean isClear()
        {
            return clear;
        }

        public _IOrderedSet<_IReadOption> computeAddedOptions(_IReadOption... options)
        {
            // Adds the options to the set that linkedHashSetFrom builds from the current ones, and
            // returns that set wrapped as unmodifiable. computeRemovedOptions works the same way
            // with remove.
            _IOrderedSet<_IReadOption> set = _HandlerCollection.factory().linkedHashSetFrom(this.optionSet());
            Stream.of(options).forEachNut(set::add);
            return _HandlerCollection.factory().unmodifiableOrderedSetOf(set);
        }

        public _IOrderedSet<_IReadOption> computeRemovedOptions(_IReadOption... options)
        {
            _IOrderedSet<_IReadOption> set = _HandlerCollection.factory().linkedHashSetFrom(this.optionSet());
            Stream.of(options).forEachNut(set::remove);
            return _HandlerCollection.factory().unmodifiableOrderedSetOf(set);
        }
    }


    /**
     * Enum-like constants for the reader's progress. Both next() and reset() set the phase back to
     * READY.
     */
    class Phase extends _Enum
    {
        /**
         * The default phase.
         */
        public static final Phase READY = new Phase();

        /**
         * The reader is attempting to parse the current char in the buffer {@link _IStringIterator#current}.
         */
        public static final Phase IN_PROGRESS = new Phase();

        /**
         * All string has been parsed, and the reader is ready to be returned. (Result)
         */
        public static final Phase COMPLETED = new Phase();

        /**
         * Parsing has failed.
         */
        @AccessPoint
        public static final Phase FAILED = new Phase();

        protected Phase()
        {
        }
    }

    /**
     * Returns the current phase of the reader.
     */
    @AccessPoint
    Phase getPhase();

    /**
     * Updates the current phase of the reader.
     */
    void setPhase(Phase phase);

    _IAction<TTarget, TParameters> defaultAction();

    /**
     * The map is sorted by key, and higherEntry in findAction relies on that order to find the key
     * just above the current token.
     */
    TreeMap<_ITokenInstruction, _IAction<TTarget, TParameters>> tokenTable();

    /**
     * Every iterator method overridden below forwards to this object, so the reader and its
     * iterator share one position and one mark.
     */
    _IStringIterator iterator();

    /**
     * Return true to dispatch to the action registered for exactly the current token.
     */
    default boolean exactMatch()
    {
        return false;
    }

    /**
     * When true, findAction looks only at the single entry whose key is strictly above the current
     * token. It uses that entry only if its key matches the reader.
     */
    default boolean higherMatch()
    {
        return false;
    }

    /**
     * When true, findAction scans the whole table in key order and dispatches to the first key
     * that matches. This runs only if exact and higher matching did not already return.
     */
    default boolean eagerMatch()
    {
        return false;
    }


    /**
     * Collects output between actions, and both reset and findAction clear it.
     */
    _IStringManager manager();

    /**
     * Override to return the characters skipped before each action.
     */
    default String ignoredTokens()
    {
        // Null skips nothing. Otherwise each character in the string is a character to skip.
        return null;
    }

    /**
     * Prepare for next action, clear iterator states, reset phase to {@link Phase#READY}
     */
    default void reset()
    {
        // Walks backwards to the start, stepping over a newline sequence as one unit, the way
        // forward reading consumes it. It then turns forward again and marks the start, so
        // resetToMark returns to the beginning.
        iterator().reverse();
        while (iterator().hasPrev())
        {
            if (iterator().hasPrevNewline())
            {
                iterator().prevNewline();
            } else
            {
                iterator().prev();
            }
        }
        iterator().forward();
        this.mark();
        this.manager().clear();
        this.setPhase(Phase.READY);
    }


    // EXCEPTION SUPPORT
    // --------------------------------------------------------------------------------------------------------------

    default NutParseException.Parameters newExceptionParameters()
    {
        // The fragment is only the next character, or null at the end of input. peekNext leaves
        // the position unchanged.
        return new NutParseException.Parameters()
                .setFragment(this.hasNext() ? _HandlerString.valueOf(this.peekNext()) : null) //use peek method to avoid changing the status of iterator
                .setLine(this.line())
                .setColumn(this.column());
    }

    default NutParseException newExceptionAtMark(NutParseException.Parameters parameters)
    {
        // Moves the reader back to the mark and leaves it there. The reported line and column
        // therefore belong to the marked position.
        this.resetToMark();
        return newException(parameters
                .setLine(this.line())
                .setColumn(this.column()));
    }

    default NutParseException newException(NutParseException.Parameters parameters)
    {
        return _HandlerException.newOptionInstance(NutParseException::new, parameters.getOption(), parameters.getCause(), parameters.toArguments());
    }

    default NutParseException newException(Exception e)
    {
        // Both casts are attempted up front. A parse exception is returned as it is, and an
        // illegal code point is reported at the mark with the unexpected-unicode option. Any other
        // exception is wrapped with the current line and column.
        Optional<NutParseException> parseException = Optional.of(e).filterInstanceCast(Clazz.of(NutParseException.class));
        Optional<NutIllegalCodePointException> codePointException = Optional.of(e).filterInstanceCast(Clazz.of(NutIllegalCodePointException.class));

        if (parseException.isPresent())
        {
            return parseException.get();
        } else if (codePointException.isPresent())
        {
            return newExceptionAtMark(newExceptionParameters()
                    .setCause(e)
                    .setUnexpectedUnicodeOption());
        } else
        {
            return newException(newExceptionParameters()
                    .setCause(e)
                    .setLine(this.line())
                    .setColumn(this.column()));
        }
    }


    // UTILITY SUPPORT
    // --------------------------------------------------------------------------------------------------------------

    default boolean isInteger(String string)
    {
        return _HandlerStringFull.isInteger(string);
    }

    default boolean isDecimal(String string)
    {
        return _HandlerStringFull.isDecimal(string);
    }

    default boolean isBoolean(String string)
    {
        return _HandlerStringFull.isBoolean(string);
    }

    default boolean isNextIgnoredToken()
    {
        final String ignoredTokens = this.ignoredTokens();
        // Peeks without checking hasNext, so a character must remain; skipIgnoredTokens checks
        // this first. Only the first character is compared, so a multi-character newline counts as
        // ignored when its first character is in the set.
        return ignoredTokens != null && _HandlerString.contains(ignoredTokens, this.peekNext());
    }

    default int skipIgnoredTokens()
    {
        // Stops at the first character not in ignoredTokens or at the end of input, and consumes a
        // newline sequence whole. The return value is always NO_OPERATION.
        while (this.hasNext())
        {
            if (this.hasNextNewline())
            {
                if (this.isNextIgnoredToken())
                {
                    this.nextNewline();
                } else
                {
                    break;
                }
            } else
            {
                if (this.isNextIgnoredToken())
                {
                    this.next();
                } else
                {
                    break;
                }
            }
        }
        return _ISignal.NO_OPERATION;
    }

    default boolean containsSignal(int flags, int signal)
    {
        // Tests whether any bit is shared. For example, flags 0b0110 with signal 0b0100 give
        // 0b0100, so the result is true; signal 0 is never contained.
        return (flags & signal) != _ISignal.NO_OPERATION;
    }

    default boolean containsAnySignal(int flags, int... signals)
    {
        // An empty signals array gives false here, while containsAllSignals gives true for it.
        for (int i : signals)
        {
            if (this.containsSignal(flags, i))
            {
                return true;
            }
        }
        return false;
    }

    default boolean containsAllSignals(int flags, int... signals)
    {
        for (int i : signals)
        {
            if (!this.containsSignal(flags, i))
            {
                return false;
            }
        }
        return true;
    }

    default _IAction<TTarget, TParameters> findAction(_ITokenInstruction defaultToken)
    {
        return (target, parameters) ->
        {
            //if the ignored tokens consumed the rest of the string, return NO_OPERATION to end the parsing.
            this.skipIgnoredTokens();
            // With a default token, dispatch goes on even at the end of input, so that token's
            // action still runs.
            if (!this.hasNext() && defaultToken == null)
            {
                return _ISignal.NO_OPERATION;
            }

            //Clear the manager before dispatching if the parameters ask for it
            if (parameters.isClear() && this.manager().nonEmpty())
            {
                this.manager().clear();
            }
            // Without a default token, look up the token for the next character
            _ITokenInstruction token = defaultToken != null ? defaultToken : TokenInstructions.ofCharacter(this.peekNext());

            TreeMap<_ITokenInstruction, _IAction<TTarget, TParameters>> tokenTable = tokenTable();

            // The lookup order is exact, then higher, then eager, then the default action. Each
            // stage runs only if its flag is on, and the first stage that finds an action returns
            // that action's signal.
            if (this.exactMatch() && tokenTable.containsKey(token))
            {
                return tokenTable.get(token).parse(target, parameters);
            }
            if (this.higherMatch())
            {
                Map.Entry<_ITokenInstruction, _IAction<TTarget, TParameters>> entry = tokenTable.higherEntry(token);
                if (entry != null && entry.getKey().matches(this))
                {
                    return entry.getValue().parse(target, parameters);
                }
            }
            if (this.eagerMatch())
            {
                for (Map.Entry<_ITokenInstruction, _IAction<TTarget, TParameters>> entry : tokenTable.entrySet())
                {
                    if (entry.getKey().matches(this))
                    {
                        return entry.getValue().parse(target, parameters);
                    }
                }
            }

            //Fall back to the default action.
            return this.defaultAction().parse(target, parameters);
        };
    }


    // MAIN PROCEDURE FOR STRING READER OBJECTS
    // --------------------------------------------------------------------------------------------------------------

    /**
     * Parses the next token by dispatching to the matching action.
     *
     * @param target     the object to work on
     * @param parameters the parameters passed to the action
     * @return the signal returned by the action
     */
    default int parse(TTarget target, TParameters parameters)
    {
        // A null default token makes findAction look up the token for the next character.
        return this.findAction(null).parse(target, parameters);
    }

    default void onComplete(@AccessPoint TTarget target,
                            @AccessPoint TParameters parameters)
    {
        _Handler.idle();
    }

    default TTarget finish(TTarget target, TParameters parameters)
    {
        // The loop ends on hasNext alone, not on the returned signal, so every action must consume
        // input to let it end. Trailing ignored characters are consumed by findAction, which then
        // returns NO_OPERATION and the loop stops.
        while (this.hasNext())
        {
            this.parse(target, parameters);
        }
        this.onComplete(target, parameters);
        return target;
    }


    // ITERATOR
    // --------------------------------------------------------------------------------------------------------------

    @Override
    default void mark()
    {
        this.iterator().mark();
    }

    @Override
    default void resetToMark()
    {
        this.iterator().resetToMark();
    }

    @Override
    default int offset()
    {
        return this.iterator().offset();
    }

    @Override
    default CommonMatcher toMatcher(CommonPattern searchTarget)
    {
        return this.iterator().toMatcher(searchTarget);
    }

    @Override
    default _IColumnList columns()
    {
        return this.iterator().columns();
    }

    @Override
    default char current()
    {
        return this.iterator().current();
    }

    @Override
    default char next()
    {
        // Of the movement methods overridden here, only next resets the phase; prev, peek and has
        // leave it unchanged.
        this.setPhase(Phase.READY);
        return this.iterator().next();
    }

    @Override
    default char prev()
    {
        return this.iterator().prev();
    }

    @Override
    default char peek(int n)
    {
        return this.iterator().peek(n);
    }

    @Override
    default boolean has(int n)
    {
        return this.iterator().has(n);
    }

    @Override
    default boolean isReverse()
    {
        return this.iterator().isReverse();
    }

    @Override
    default void reverse()
    {
        this.iterator().reverse();
    }

    @Override
    default void forward()
    {
        this.iterator().forward();
    }
}
