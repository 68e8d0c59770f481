/*
 * Narrows every tree operation of _ISObject to return the format's own node type T, so chained
 * calls on a node of one format stay in that format without casts. The nested _IReader reads a
 * document of that format. Its Parameters hold one read's settings: the cache flag, the default
 * type value, and the level, parent and option set kept by the base class. parse and readFrom take
 * these same settings as arguments.
 */
package nut.java.portable.lib.common.serialize.core;

import nut.java.portable.lib.common.lite.io.core._L_IInReader;
import nut.java.portable.lib.common.lite.math._L_IBigDecimal;
import nut.java.portable.lib.common.lite.math._L_IBigInteger;
import nut.java.portable.lib.common.text._IReadOption;
import nut.java.portable.lib.common.text._IStringReader;
import nut.java.portable.lib.common.util.collection.core._IOrderedSet;

/**
 * A node of one format: {@link _ISObject} with results of the format's node type {@code T}.
 *
 * @param <T> the node type of the format
 */
public interface _ITypedSObject<T extends _ISObject> extends _ISObject {

    /**
     * Reads nodes of one format; the containers drive it by the signals of its actions
     * (1 exit, 1 << 10 key created, 1 << 21 node created, 1 << 22 array created, 1 << 23 array element created)
     * and take the nodes it creates from its targets.
     */
    interface _IReader<TObject extends _ISObject, TTyped extends _ITypedSObject<TObject>,
            TParameters extends _IReader.Parameters<TObject, TTyped, TParameters>>
            extends _IStringReader<TTyped, TParameters> {

        /**
         * Removes and returns the last created target.
         */
        TTyped popTarget();

        /**
         * Removes and returns the first target.
         */
        TTyped pollTarget();

        /**
         * Targets added here are the ones popTarget removes from the end and pollTarget removes
         * from the front, so the readers' targets can be used as a stack or as a queue.
         */
        TTyped addTarget(TTyped target);

        /**
         * The self-referencing TParameters bound lets the copy constructor take the concrete
         * subclass and still read its added fields through isCache and defaultTypeValue.
         */
        abstract class Parameters<TObject extends _ISObject, TTyped extends _ITypedSObject<TObject>,
                TParameters extends Parameters<TObject, TTyped, TParameters>>
                extends _IStringReader.Parameters<TTyped, TParameters> {

            /**
             * Fixed at construction; the copy constructor carries it over unchanged, so every
             * Parameters derived from another keeps the same flag.
             */
            private final boolean cache;

            /**
             * Fixed at construction like cache, and copied unchanged by the copy constructor.
             */
            private final int defaultTypeValue;

            public Parameters(boolean cache, int defaultTypeValue, int level, TTyped parent,
                              _IOrderedSet<_IReadOption> optionSet) {
                // Level, parent and option set are kept by _IStringReader.Parameters; this class
                // adds only the two fields below.
                super(level, parent, optionSet);
                this.cache = cache;
                this.defaultTypeValue = defaultTypeValue;
            }

            public Parameters(TParameters parameters) {
                // The base class copies its own fields; the two added fields are then taken from
                // the given instance through its accessors, so a subclass overriding those
                // accessors decides what is copied.
                super(parameters);
                this.cache = parameters.isCache();
                this.defaultTypeValue = parameters.defaultTypeValue();
            }

            public boolean isCache() {
                return cache;
            }

            public int defaultTypeValue() {
                return defaultTypeValue;
            }

            /**
             * True only when the option is in the set given at construction or copied from another
             * Parameters. Passed as the literal flag to _ISObjectFactory.Type.from, a true result
             * makes it return null, so a string starting with an annotated key stays a plain
             * string.
             */
            public boolean isLiteral(_IReadOption option) {
                return optionSet().contains(option);
            }
        }
    }

    /**
     * This and every override below keep the signature of _ISObject and only narrow the return
     * type to T, which Java allows for overriding methods.
     */
    @Override
    T getChild();

    @Override
    T root();

    @Override
    T setBoolean(Boolean value);

    @Override
    T setInteger(_L_IBigInteger value);

    @Override
    T setDecimal(_L_IBigDecimal value);

    @Override
    T setString(String value);

    @Override
    T setData(byte[] value);

    @Override
    T putEmpty();

    @Override
    T putBoolean(Boolean value);

    @Override
    T putInteger(_L_IBigInteger value);

    @Override
    T putDecimal(_L_IBigDecimal value);

    @Override
    T putString(String value);

    @Override
    T putData(byte[] value);

    /**
     * The boolean returnThis of the container methods is passed through unchanged; only the
     * declared return type differs from _ISObject.
     */
    @Override
    T putArray(boolean returnThis);

    @Override
    T putObject(boolean returnThis);

    @Override
    T putEmpty(String name);

    @Override
    T putBoolean(String name, Boolean value);

    @Override
    T putInteger(String name, _L_IBigInteger value);

    @Override
    T putDecimal(String name, _L_IBigDecimal value);

    @Override
    T putString(String name, String value);

    @Override
    T putData(String name, byte[] value);

    @Override
    T putArray(String name, boolean returnThis);

    @Override
    T putObject(String name, boolean returnThis);

    @Override
    T findObject(String name);

    @Override
    T removeObject(String name, boolean returnThis);

    @Override
    T addEmpty();

    @Override
    T addBoolean(Boolean value);

    @Override
    T addInteger(_L_IBigInteger value);

    @Override
    T addDecimal(_L_IBigDecimal value);

    @Override
    T addString(String value);

    @Override
    T addData(byte[] value);

    @Override
    T addArray(boolean returnThis);

    @Override
    T addObject(boolean returnThis);

    @Override
    T addEmpty(int index);

    @Override
    T addBoolean(int index, Boolean value);

    @Override
    T addInteger(int index, _L_IBigInteger value);

    @Override
    T addDecimal(int index, _L_IBigDecimal value);

    @Override
    T addString(int index, String value);

    @Override
    T addData(int index, byte[] value);

    @Override
    T addArray(int index, boolean returnThis);

    @Override
    T addObject(int index, boolean returnThis);

    @Override
    T replaceEmpty(int index);

    @Override
    T replaceBoolean(int index, Boolean value);

    @Override
    T replaceInteger(int index, _L_IBigInteger value);

    @Override
    T replaceDecimal(int index, _L_IBigDecimal value);

    @Override
    T replaceString(int index, String value);

    @Override
    T replaceData(int index, byte[] value);

    @Override
    T replaceArray(int index, boolean returnThis);

    @Override
    T replaceObject(int index, boolean returnThis);

    @Override
    T findObject(int index);

    @Override
    T removeObject(int index, boolean returnThis);

    /**
     * The keepCache overloads add one flag to the shorter forms; both forms return T.
     */
    @Override
    T putSObject(_ISObject value, boolean returnThis);

    @Override
    T putSObject(_ISObject value, boolean keepCache, boolean returnThis);

    @Override
    T putSObject(String name, _ISObject value, boolean returnThis);

    @Override
    T putSObject(String name, _ISObject value, boolean keepCache, boolean returnThis);

    @Override
    T addSObject(_ISObject value, boolean returnThis);

    @Override
    T addSObject(_ISObject value, boolean keepCache, boolean returnThis);

    @Override
    T addSObject(int index, _ISObject value, boolean returnThis);

    @Override
    T addSObject(int index, _ISObject value, boolean keepCache, boolean returnThis);

    @Override
    T replaceSObject(int index, _ISObject value, boolean returnThis);

    @Override
    T replaceSObject(int index, _ISObject value, boolean keepCache, boolean returnThis);

    /**
     * Declared with the same return type T as in _ISObjectRoot, so a root type that extends both
     * with the same T inherits no conflicting return types.
     */
    @Override
    T cacheSObject(_ISObject value);

    @Override
    T findSObject(_ISObject value);

    @Override
    T removeSObject(_ISObject value);









    /**
     * The overloads add cache and defaultTypeValue, the same two settings that _IReader.Parameters
     * holds beside the option set.
     */
    @Override
    T parse(String s, _IReadOption... options);

    @Override
    T parse(String s, int defaultTypeValue, _IReadOption... options);

    @Override
    T parse(String s, boolean cache, _IReadOption... options);

    @Override
    T parse(String s, boolean cache, int defaultTypeValue, _IReadOption... options);

    /**
     * Takes the same settings as parse, but reads from a _L_IInReader instead of a String.
     */
    @Override
    T readFrom(_L_IInReader reader, _IReadOption... options);

    @Override
    T readFrom(_L_IInReader reader, int defaultTypeValue, _IReadOption... options);

    @Override
    T readFrom(_L_IInReader reader, boolean cache, _IReadOption... options);

    @Override
    T readFrom(_L_IInReader reader, boolean cache, int defaultTypeValue, _IReadOption... options);
}
