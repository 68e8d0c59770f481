/*
 * Defines a CSV node type together with the reader, writer, parameter and helper pieces used to
 * parse and emit it. Reader and writer parameters carry an ordered option set. The static compute
 * helpers scan that set for the first CSVLineOption that supplies a delimiter, a start column or
 * an end column, so the earliest matching option wins. When writing, toCsvString tests a field
 * against the delimiter and SPECIAL_CHARACTERS_PATTERN and, if needed, quotes it with
 * ESCAPE_TRANSFORMER, whose second instruction does the reverse on input by reading a whole quoted
 * field. Writer parameters are adjusted through with-methods that return a new Parameters
 * overriding one accessor rather than changing the receiver.
 */
package nut.java.portable.lib.common.serialize.csv;

import nut.java.portable.lib.common.core._Helper;
import nut.java.portable.lib.common.core._IStringIterator;
import nut.java.portable.lib.common.core._IStringManager;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.lite.io.core._L_IOutWriter;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.lib.common.serialize.core._ITypedSObject;
import nut.java.portable.lib.common.text.EscapeInstructions;
import nut.java.portable.lib.common.text.NutParseException;
import nut.java.portable.lib.common.text.StringEscapeTransformer;
import nut.java.portable.lib.common.text.StringResult;
import nut.java.portable.lib.common.text.TokenInstructions;
import nut.java.portable.lib.common.text._IEscapeInstruction;
import nut.java.portable.lib.common.text._IReadOption;
import nut.java.portable.lib.common.text._IStringReader;
import nut.java.portable.lib.common.text._IStringWriter;
import nut.java.portable.lib.common.text._ITokenInstruction;
import nut.java.portable.lib.common.text._IWriteOption;
import nut.java.portable.lib.common.util.array.handler._HandlerArray;
import nut.java.portable.lib.common.util.collection.core._IOrderedSet;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.lib.common.util.map.handler._HandlerMap;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.lib.common.util.regex.Pattern;
import nut.java.portable.reflect.common.AccessPoint;

/*
    Grammar:
    [csv] header: c0<d>c1<d>...<d>cn-1
          [line]: v0<d>v1<d>...<d>vn-1
          -> where n is the number of columns, <d> the delimiter,
             ci the i-th column name and vi the i-th field
    <li>the column header:</li>
    <li><code>&lt;name&gt;{&lt;delimiter&gt;&lt;name&gt;}</code></li>
    <li>name: arbitrary string</li>
    <li>delimiter: e.g. ","</li>
    <li>the lines (all lines have the same amount of fields)</li>
    <li><code>{&lt;field&gt;{&lt;delimiter&gt;&lt;field&gt;}&lt;linebreak&gt;}</code></li>
    <li>field: arbitrary string comprising escaped delimiters and doubled quotation marks
    </li>
    <li>linebreak: e.g. "\n"</li>
 */
public interface _ICSVObject extends _ITypedSObject<_ICSVObject> {

    /**
     * The default reads nothing and returns this unchanged, so the reader and parameters only
     * matter to subtypes that override it.
     */
    default _ICSVObject readFrom(_IReader reader, _IReader.Parameters parameters) {
        return this;
    }

    /**
     * Passes the whole object to the writer with parameters whose parent() is null, whatever
     * parent the caller's parameters held.
     */
    default void writeTo(_IWriter writer, _IWriter.Parameters parameters) {
        writer.write(this, parameters.withParent(null));
    }

    _ICSVObject singleChild();

    _ICSVObject toArray();

    interface _IReader extends _ITypedSObject._IReader<_ICSVObject, _ICSVObject, _ICSVObject._IReader.Parameters> {

        /**
         * A hint that the CSV content may contain malformed data that
         * deserves a second look. <br>
         * (Due to the lack of a grammar, the CSV format is considered less
         * specific and more forgiving in general. This virtue might be harmed
         * though if for instance the given column separator is not present in
         * the content.)
         *
         * @return true, if something might be wrong with the CSV content. <br>
         *         false, otherwise
         */
        boolean isPossiblyMalformed();

        String popKey();

        class Parameters extends _ITypedSObject._IReader.Parameters<_ICSVObject, _ICSVObject,
                _ICSVObject._IReader.Parameters> {

            /**
             * The options are gathered into an ordered set, so computeDelimiter and the column
             * helpers see them in the order passed here and the first CSVLineOption with a value
             * wins.
             */
            public Parameters(boolean cache, int defaultTypeValue, _IReadOption... options) {
                super(cache, defaultTypeValue, 0, null, _HandlerCollection.asOrderedSet(options));
            }
        }

        default NutParseException.Parameters newInconsistentColumnsExceptionParameters(int headerSize, int headerIndex) {
            return new NutParseException.Parameters("csv.inconsistent.columns") {
                @Override
                public Object[] toArguments() {
                    // getLine and getColumn are read only when the arguments are built, so they
                    // return the values stored by the setLine and setColumn calls chained below.
                    return _HandlerArray.as(headerSize, headerIndex, getLine(), getColumn());
                }
            }.setLine(line()).setColumn(column());
        }
    }

    interface _IWriter extends _IStringWriter<_ICSVObject, _L_IOutWriter, _IWriter.Parameters, Integer> {

        /**
         * Each with-method below builds a new Parameters through the copy constructor and
         * overrides one accessor in an anonymous subclass; chaining calls stacks these overrides.
         */
        class Parameters extends _IStringWriter.Parameters<_ICSVObject, Parameters> {

            public Parameters(Parameters parameters) {
                super(parameters);
            }

            public Parameters(_IWriteOption... options) {
                super(0, null, _HandlerCollection.asOrderedSet(options), _HandlerMap.factory().newHashMap());
            }

            /**
             * The result's level() adds delta to what the copied parameters' base level() returns,
             * e.g. level 2 with delta 1 reports 3, and a negative delta lowers it.
             */
            @Override
            public Parameters withLevelDelta(int delta) {
                return new Parameters(this) {

                    @Override
                    public int level() {
                        return super.level() + delta;
                    }
                };
            }

            /**
             * The result reports exactly the given parent, which may be null as in writeTo.
             */
            @Override
            public Parameters withParent(_ICSVObject parent) {
                return new Parameters(this) {

                    @Override
                    public _ICSVObject parent() {
                        return parent;
                    }
                };
            }

            /**
             * The merged option set is computed once here, before the copy is made, so every
             * optionSet() call on the result returns that same set.
             */
            @Override
            public Parameters withAddedOptions(_IWriteOption... options) {
                _IOrderedSet<_IWriteOption> optionSet = computeAddedOptions(options);
                return new Parameters(this) {

                    @Override
                    public _IOrderedSet<_IWriteOption> optionSet() {
                        return optionSet;
                    }
                };
            }

            /**
             * Same pattern as withAddedOptions, with the reduced set computed up front.
             */
            @Override
            public Parameters withRemovedOptions(_IWriteOption... options) {
                _IOrderedSet<_IWriteOption> optionSet = computeRemovedOptions(options);
                return new Parameters(this) {

                    @Override
                    public _IOrderedSet<_IWriteOption> optionSet() {
                        return optionSet;
                    }
                };
            }
        }
    }

    /**
     * Holds the signal flags and the shared pattern, token and escape transformer used for CSV
     * reading and writing.
     */
    class Signal extends _Helper implements _IStringReader._ISignal {

        @AccessPoint
        protected Signal() {
        }

        /**
         * The flag values are distinct powers of two (1, 1024, 2097152 and 4194304), so they can
         * be combined and tested bitwise without overlapping.
         */
        public static final int EXIT_OBJECT = 1;
        public static final int KEY_CREATED = 1 << 10;
        public static final int OBJECT_CREATED = 1 << 21;
        public static final int ARRAY_CREATED = 1 << 22;

        /**
         * Matches a newline, carriage return or double quote; any of these in a field forces
         * quoting, as does the delimiter.
         */
        public static final Pattern SPECIAL_CHARACTERS_PATTERN = Pattern.compile("[\n\r\"]");
        public static final _ITokenInstruction NEWLINE_TOKEN = TokenInstructions.ofCharacter('\n');

        /**
         * The first instruction relates a quote to a doubled quote, and the second unescapes an
         * entire quoted field on input; toCsvString adds the surrounding quotes itself when
         * writing.
         */
        public static final StringEscapeTransformer ESCAPE_TRANSFORMER =
                StringEscapeTransformer.of(EscapeInstructions.string("\"", "\"\""),
                        //unescape quoted csv strings
                        new _IEscapeInstruction() {

                            // Contributes nothing when escaping, leaving quote doubling to the
                            // first instruction.
                            @Override
                            public StringResult tryEscape(_IStringIterator iterator) {
                                return StringResult.EMPTY;
                            }

                            // Acts only when the next character is a quote: it consumes that
                            // opening quote, collects the field up to the closing quote and
                            // returns the collected text; otherwise it returns EMPTY.
                            @Override
                            public StringResult tryUnescape(_IStringIterator iterator) {
                                if (iterator.peekNext() == '"') {
                                    _IStringManager manager = _HandlerString.factory().newCharArrayStringManager();
                                    //enter csv string
                                    iterator.next();
                                    // For the input "a""b",x the loop appends a, turns the doubled
                                    // quote into one quote, appends b and stops at the closing
                                    // quote, returning a"b with ,x left to read; running out of
                                    // input first throws a NutParseException for "unexpected.end"
                                    // with the iterator's line and column.
                                    while (iterator.hasNext()) {
                                        // Newlines are appended rather than ending the field, so a
                                        // quoted field may span lines; the doubled-quote test must
                                        // come before the lone-quote test, or the first quote of a
                                        // pair would close the field early.
                                        if (iterator.hasNextNewline()) {
                                            manager.append(iterator.nextNewline());
                                        } else if (_HandlerObject.equals(iterator.peekString(2), "\"\"")) {
                                            //skip one quote that escapes another quote
                                            iterator.next();
                                            manager.append(iterator.next());
                                        } else if (iterator.peekNext() == '"') {
                                            //skip string delimiter
                                            iterator.next();
                                            // The returned content excludes both the opening and
                                            // the closing quote.
                                            return new StringResult(manager.toString(), 0);
                                        } else {
                                            manager.append(iterator.next());
                                        }
                                    }
                                    //csv string not closed
                                    throw _HandlerException.newOptionInstance(NutParseException::new, "unexpected.end", iterator.line(),
                                            iterator.column());
                                }
                                return StringResult.EMPTY;
                            }
                        });
    }

    /**
     * Returns the delimiter of the first CSVLineOption in the option set that has a non-null one,
     * or "," when none does; the reader overload below applies the same rule to reader parameters.
     */
    static String computeDelimiter(_ICSVObject._IWriter.Parameters parameters) {
        return parameters.optionSet().stream()
                .filterInstanceCast(Clazz.of(CSVLineOption.class)).map(CSVLineOption::delimiter).filterNonNull()
                .findFirst().orElse(",");
    }

    static String computeDelimiter(_ICSVObject._IReader.Parameters parameters) {
        return parameters.optionSet().stream()
                .filterInstanceCast(Clazz.of(CSVLineOption.class)).map(CSVLineOption::delimiter).filterNonNull()
                .findFirst().orElse(",");
    }

    /**
     * Empty when no CSVLineOption provides a start; computeEndColumn and the reader overloads
     * follow the same first-non-null rule.
     */
    static Optional<Integer> computeStartColumn(_ICSVObject._IWriter.Parameters parameters) {
        return parameters.optionSet().stream()
                .filterInstanceCast(Clazz.of(CSVLineOption.class)).map(CSVLineOption::start).filterNonNull()
                .findFirst();
    }

    static Optional<Integer> computeStartColumn(_ICSVObject._IReader.Parameters parameters) {
        return parameters.optionSet().stream()
                .filterInstanceCast(Clazz.of(CSVLineOption.class)).map(CSVLineOption::start).filterNonNull()
                .findFirst();
    }

    static Optional<Integer> computeEndColumn(_ICSVObject._IWriter.Parameters parameters) {
        return parameters.optionSet().stream()
                .filterInstanceCast(Clazz.of(CSVLineOption.class)).map(CSVLineOption::end).filterNonNull()
                .findFirst();
    }

    static Optional<Integer> computeEndColumn(_ICSVObject._IReader.Parameters parameters) {
        return parameters.optionSet().stream()
                .filterInstanceCast(Clazz.of(CSVLineOption.class)).map(CSVLineOption::end).filterNonNull()
                .findFirst();
    }

    /**
     * True if s contains a newline, carriage return, double quote or the delimiter text, e.g.
     * "a;b" needs escaping with delimiter ";" but not with ",".
     */
    static boolean isEscapingRequired(String s, String delimiter) {
        return Signal.SPECIAL_CHARACTERS_PATTERN.matcher(s).find() ||
                _HandlerString.contains(s, delimiter);
    }

    /**
     * Fields that need escaping get their quotes doubled and are wrapped in quotes, so say "hi"
     * becomes "say ""hi""" with any delimiter; other strings are returned unchanged.
     */
    static String toCsvString(String s, _ICSVObject._IWriter.Parameters parameters) {
        if (isEscapingRequired(s, computeDelimiter(parameters))) {
            return "\"" + Signal.ESCAPE_TRANSFORMER.escape(s) + "\"";
        }
        return s;
    }
}
