/*
 * Defines a table-driven writer that turns source objects into output on a shared target. Calling
 * write(object, parameters) runs the action from findAction. That action uses defaultWriteAction
 * when isDefaultAction accepts the object. Otherwise it looks up the action in writeTable under
 * the key that keyMapper gives for the object. It then runs the before hook, the chosen action and
 * the after hook, in that order, with the same target and parameters. Parameters carries the
 * nesting level, the parent object, an ordered option set and a per-level indentation cache.
 */
package nut.java.portable.lib.common.text;

import nut.java.portable.lib.common.core._I;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.function.PredicateBuilder;
import nut.java.portable.lib.common.handler._Handler;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.lite.lite.exception.NutUnsupportedOperationException;
import nut.java.portable.lib.common.lite.lite.function.core._IFunction;
import nut.java.portable.lib.common.lite.lite.function.core._IPredicate;
import nut.java.portable.lib.common.util.collection.core._IOrderedSet;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.lib.common.util.map.core._IMap;
import nut.java.portable.lib.common.util.stream.Stream;

public interface _IStringWriter<TSource, TTarget, TParameters extends _IStringWriter.Parameters<TSource, TParameters>, TKey> extends _I {
    /**
     * Used as a left shift of the level, so each level adds two spaces; level 3 gives 3 << 1 = 6
     * spaces.
     */
    int LEVEL_SHIFT = 1;

    interface _IAction<TSource, TTarget, TParameters>
            extends _I {
        void write(TSource object, TTarget target, TParameters parameters);
    }

    /**
     * Subclasses must override the with* methods to derive new parameters, because in this base
     * class each of them throws NutUnsupportedOperationException.
     */
    abstract class Parameters<TSource, TParameters extends Parameters<TSource, TParameters>>
            extends _Object {
        private final int                             level;
        private final TSource                         parent;
        /**
         * Maps a nesting level to its computed prefix string, so each level's indentation is built
         * at most once per cache.
         */
        private final _IMap<Integer, String>          prefixCache;
        private final _IOrderedSet<_IWriteOption> optionSet;

        public TParameters withLevelDelta(int levelDelta) {
            throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
        }

        public TParameters withParent(TSource parent) {
            throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
        }

        public TParameters withAddedOptions(_IWriteOption... optionArray) {
            throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
        }

        public TParameters withRemovedOptions(_IWriteOption... optionArray) {
            throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
        }

        public TParameters withOptions(_IWriteOption... optionArray) {
            throw _HandlerException.newInstance(NutUnsupportedOperationException::new);
        }

        /**
         * Copies all four fields by reference, so the copy shares the same option set and prefix
         * cache with the source.
         */
        public Parameters(TParameters _parameters) {
            this(_parameters.level(), _parameters.parent(),
                    _parameters.optionSet(),
                    _parameters.prefixCache());
        }

        public Parameters(int level, TSource parent, _IOrderedSet<_IWriteOption> optionSet,
                          _IMap<Integer, String> prefixCache) {
            this.level = level;
            this.parent = parent;
            this.optionSet = optionSet;
            this.prefixCache = prefixCache;
        }

        public _IOrderedSet<_IWriteOption> optionSet() {
            return optionSet;
        }

        public _IMap<Integer, String> prefixCache() {
            return prefixCache;
        }

        public Stream<_IWriteOption> optionStream() {
            return optionSet().stream();
        }

        public _IWriteOption[] optionArray() {
            return optionSet().toArray(_IWriteOption[]::new);
        }

        public TSource parent() {
            return parent;
        }

        public int level() {
            return level;
        }

        public boolean containsPrettyOption() {
            return optionSet().contains(StandardWriteOption.PRETTY);
        }

        /**
         * Returns a prefix only when forced or when PRETTY is in the option set, and an empty
         * string otherwise. With PRETTY at level 2, it returns a newline plus 4 spaces, computed
         * once and then served from prefixCache.
         */
        public String currentPrefix(boolean force) {
            return (force || containsPrettyOption())
                    ? prefixCache()
                    .computeIfAbsent(level(), _IStringWriter::toPrefix)
                    : "";
        }

        /**
         * Same as currentPrefix, but for the next level down; at level 2 with PRETTY this is a
         * newline plus 6 spaces.
         */
        public String childPrefix(boolean force) {
            return (force || containsPrettyOption())
                    ? prefixCache()
                    .computeIfAbsent(level() + 1, _IStringWriter::toPrefix)
                    : "";
        }

        /**
         * Builds a fresh ordered copy of the current options and adds the given ones to it. It
         * returns an unmodifiable view and leaves this instance's set untouched.
         */
        public _IOrderedSet<_IWriteOption> computeAddedOptions(_IWriteOption... optionArray) {
            _IOrderedSet<_IWriteOption> optionSet
                    = _HandlerCollection.factory()
                    .linkedHashSetFrom(optionSet());
            Stream.of(optionArray).forEachNut(optionSet::add);
            return _HandlerCollection.factory().unmodifiableOrderedSetOf(optionSet);
        }

        /**
         * Mirrors computeAddedOptions, but removes the given options from the copy instead of
         * adding them.
         */
        public _IOrderedSet<_IWriteOption> computeRemovedOptions(_IWriteOption... optionArray) {
            _IOrderedSet<_IWriteOption> optionSet
                    = _HandlerCollection.factory()
                    .linkedHashSetFrom(optionSet());
            Stream.of(optionArray).forEachNut(optionSet::remove);
            return _HandlerCollection.factory().unmodifiableOrderedSetOf(optionSet);
        }
    }

    // newline followed by two spaces of indentation per level
    static String toPrefix(int level) {
        return _HandlerString.newline() + _HandlerString.repeat(" ", level << LEVEL_SHIFT);
    }

    TTarget target();

    _IFunction<TSource, TKey> keyMapper();

    _IAction<TSource, TTarget, TParameters> defaultWriteAction();

    _IMap<TKey, _IAction<TSource, TTarget, TParameters>> writeTable();

    /**
     * By default no object counts as a default case, so every write goes through the writeTable
     * lookup.
     */
    default _IPredicate<TSource> isDefaultAction() {
        return PredicateBuilder.alwaysFalse();
    }

    /**
     * Both hooks default to _Handler.idle; override them to emit something around every action.
     */
    default _IAction<TSource, TTarget, TParameters> beforeWriteAction() {
        return (o, t, p) -> _Handler.idle(o, t, p);
    }

    default _IAction<TSource, TTarget, TParameters> afterWriteAction() {
        return (o, t, p) -> _Handler.idle(o, t, p);
    }

    default _IAction<TSource, TTarget, TParameters> findAction() {
        return (o, t, p) -> {
            _IAction<TSource, TTarget, TParameters> action;
            // The action is chosen before any hook runs, so a missing table entry fails without
            // running beforeWriteAction.
            if (isDefaultAction().test(o)) {
                action = defaultWriteAction();
            } else {
                // If writeTable has no action for the mapped key, the null result is turned into a
                // NutTextActionException.
                action = _HandlerObject.requireNonNull(writeTable().find(keyMapper().exec(o)),
                        NutTextActionException::new);
            }
            beforeWriteAction().write(o, t, p);
            action.write(o, t, p);
            afterWriteAction().write(o, t, p);
        };
    }

    /**
     * Always writes into the target supplied by target(); the caller provides only the object and
     * its parameters.
     */
    default void write(TSource object, TParameters parameters) {
        findAction().write(object, target(), parameters);
    }

}
