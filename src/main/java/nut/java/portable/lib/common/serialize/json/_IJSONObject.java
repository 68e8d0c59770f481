/*
 * Defines a JSON node type together with its reader, writer, parameters and a Signal holder of
 * flags, boundary checkers and string escape rules. String values are written through
 * toJsonString, which wraps the output of _IWriter.toToken, that is ESCAPE_TRANSFORMER.escape, in
 * double quotes. Writer parameters are adjusted through with-methods that return a new Parameters
 * overriding one accessor.
 */
package nut.java.portable.lib.common.serialize.json;

import nut.java.portable.lib.common.core._Helper;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.lite.io.core._L_IOutWriter;
import nut.java.portable.lib.common.serialize.core._ITypedSObject;
import nut.java.portable.lib.common.text.BoundaryInstructions;
import nut.java.portable.lib.common.text.EscapeInstructions;
import nut.java.portable.lib.common.text.StringBoundaryChecker;
import nut.java.portable.lib.common.text.StringEscapeTransformer;
import nut.java.portable.lib.common.text._IBoundaryInstruction;
import nut.java.portable.lib.common.text._IEscapeInstruction;
import nut.java.portable.lib.common.text._IReadOption;
import nut.java.portable.lib.common.text._IStringReader;
import nut.java.portable.lib.common.text._IStringWriter;
import nut.java.portable.lib.common.text._IWriteOption;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.lib.common.util.map.handler._HandlerMap;
import nut.java.portable.lib.common.util.regex.Pattern;
import nut.java.portable.reflect.common.AccessPoint;

public interface _IJSONObject extends _ITypedSObject<_IJSONObject> {

    /**
     * The default reads nothing and returns this, so the reader and parameters only matter to
     * overriding subtypes.
     */
    default _IJSONObject readFrom(_IJSONObject._IReader reader, _IJSONObject._IReader.Parameters parameters) {
        return this;
    }

    /**
     * Passes this object to the writer with a null parent() in the parameters, whatever parent the
     * caller set.
     */
    default void writeTo(_IWriter writer, _IWriter.Parameters parameters) {
        writer.write(this, parameters.withParent(null));
    }

    interface _IReader extends _ITypedSObject._IReader<_IJSONObject, _IJSONObject, _IJSONObject._IReader.Parameters> {

        String popKey();

        class Parameters extends _ITypedSObject._IReader.Parameters<_IJSONObject, _IJSONObject,
                _IJSONObject._IReader.Parameters> {

            public Parameters(boolean cache, int defaultTypeValue, _IReadOption... options) {
                super(cache, defaultTypeValue, 0, null, _HandlerCollection.asOrderedSet(options));
            }
        }
    }

    interface _IWriter extends _IStringWriter<_IJSONObject, _L_IOutWriter, _IJSONObject._IWriter.Parameters, Integer> {

        /**
         * Escapes s without adding quotes; toJsonString adds those.
         */
        static String toToken(String s) {
            return Signal.ESCAPE_TRANSFORMER.escape(s);
        }

        class Parameters extends _IStringWriter.Parameters<_IJSONObject, _IWriter.Parameters> {

            public Parameters(_IWriter.Parameters parameters) {
                super(parameters);
            }

            public Parameters(_IWriteOption... options) {
                super(0, null, _HandlerCollection.asOrderedSet(options), _HandlerMap.factory().newHashMap());
            }

            /**
             * The result's level() is the copied base level plus delta, e.g. 1 with delta 2 gives
             * 3.
             */
            @Override
            public _IWriter.Parameters withLevelDelta(int delta) {
                return new _IWriter.Parameters(this) {

                    @Override
                    public int level() {
                        return super.level() + delta;
                    }
                };
            }

            /**
             * The result's parent() returns the given parent, which writeTo sets to null.
             */
            @Override
            public _IWriter.Parameters withParent(_IJSONObject parent) {
                return new Parameters(this) {

                    @Override
                    public _IJSONObject parent() {
                        return parent;
                    }
                };
            }
        }
    }

    class Signal extends _Helper implements _IStringReader._ISignal {

        @AccessPoint
        protected Signal() {
        }

        /**
         * Distinct powers of two (1, 1024, 2097152), so the flags can be combined bitwise.
         */
        public static final int EXIT_OBJECT = 1;
        public static final int KEY_CREATED = 1 << 10;
        public static final int OBJECT_CREATED = 1 << 21;

        /**
         * Raw tab, newline, form feed and carriage return, which JSON does not allow unescaped
         * inside a string; the escape rules reject them through a character class built from this
         * string.
         */
        public static final String INVALID_STRING_CHARACTERS = "\t\n\f\r";

        /**
         * String content ends at a double quote.
         */
        public static final StringBoundaryChecker STRING_BOUNDARY_CHECKER =
                StringBoundaryChecker.of(
                        BoundaryInstructions.character('"')
                );

        /**
         * Array items end at whitespace (tab, newline, form feed, carriage return, space), a comma
         * or a closing bracket.
         */
        public static final StringBoundaryChecker ARRAY_BOUNDARY_CHECKER =
                StringBoundaryChecker.of(
                        BoundaryInstructions.pattern(Pattern.compile("[\t\n\f\r ,\\]]"))
                );

        /**
         * Object items end at the same whitespace, a comma, a colon or a closing brace.
         */
        public static final StringBoundaryChecker OBJECT_BOUNDARY_CHECKER =
                StringBoundaryChecker.of(
                        BoundaryInstructions.pattern(Pattern.compile("[\t\n\f\r ,:}]"))
                );

        /**
         * Has no boundary instructions at all.
         */
        public static final StringBoundaryChecker ROOT_BOUNDARY_CHECKER =
                StringBoundaryChecker.empty();

        public static final StringEscapeTransformer ESCAPE_TRANSFORMER =
                StringEscapeTransformer.of(
                        EscapeInstructions.string("\t", "\\t"),
                        EscapeInstructions.string("\n", "\\n"),
                        EscapeInstructions.string("\f", "\\f"),
                        EscapeInstructions.string("\r", "\\r"),
                        EscapeInstructions.string("\"", "\\\""),
                        EscapeInstructions.codePointPattern(65535, Pattern.compile("\\\\u([0-9a-fA-F]{4})"), "\\u%04X"),
                        EscapeInstructions.illegalSymbolCodePointPattern(Pattern.compile("\\\\[uU]")),
                        EscapeInstructions.invalidSymbolPatternWithMatch(Pattern.compile(_HandlerString.format("[%s]", Signal.INVALID_STRING_CHARACTERS))),
                        EscapeInstructions.string("\\", "\\\\"),
                        EscapeInstructions.invalidSymbolPatternWithMatch(Pattern.ESCAPE_SEQUENCE));
    }

    /**
     * For example a"b becomes "a\"b" including the outer quotes.
     */
    static String toJsonString(String string) {
        return "\"" + _IWriter.toToken(string) + "\"";
    }

    /**
     * True only for the exact lowercase text null, not for Null or NULL.
     */
    static boolean isNullString(String string) {
        return _HandlerObject.equals("null", string);
    }
}
