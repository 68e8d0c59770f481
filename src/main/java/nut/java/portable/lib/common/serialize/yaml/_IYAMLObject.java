/*
 * Defines a YAML node for the typed serialization layer, together with its reader and writer
 * contracts, their parameter classes and shared helpers. Each node carries a block style,
 * chomping, indentation and a JSON-syntax flag through getters, setters and apply methods. Signal
 * gathers bit flags, matching patterns and two escape transformers. toSimpleYamlString uses the
 * special-character pattern and the double-quoted transformer to decide whether a scalar is
 * written bare or quoted. writeTo hands the node to a writer with its parent cleared.
 */
package nut.java.portable.lib.common.serialize.yaml;

import nut.java.portable.lib.common.core._Helper;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.lite.io.core._L_IOutWriter;
import nut.java.portable.lib.common.reflect.Clazz;
import nut.java.portable.lib.common.serialize.core._ITypedSObject;
import nut.java.portable.lib.common.text.EscapeInstructions;
import nut.java.portable.lib.common.text.NutParseException;
import nut.java.portable.lib.common.text.StringEscapeTransformer;
import nut.java.portable.lib.common.text._IEscapeInstruction;
import nut.java.portable.lib.common.text._IReadOption;
import nut.java.portable.lib.common.text._IStringReader;
import nut.java.portable.lib.common.text._IStringWriter;
import nut.java.portable.lib.common.text._IWriteOption;
import nut.java.portable.lib.common.util.collection.core._IOrderedSet;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.lib.common.util.map.handler._HandlerMap;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.lib.common.util.outer.string._HandlerStringFull;
import nut.java.portable.lib.common.util.regex.Pattern;
import nut.java.portable.lib.common.util.stream.Stream;
import nut.java.portable.reflect.common.AccessPoint;

public interface _IYAMLObject
    extends _ITypedSObject< _IYAMLObject >
{
    interface _IReader
        extends _ITypedSObject._IReader< _IYAMLObject, _IYAMLObject, _IReader.Parameters >
    {
        class Parameters
            extends _ITypedSObject._IReader.Parameters< _IYAMLObject, _IYAMLObject, Parameters >
        {
            /**
             * Collects the varargs options into a set before they reach the super constructor.
             */
            public Parameters( boolean cache, int defaultTypeValue, _IReadOption...options ){

                super( cache, defaultTypeValue, 0, null, _HandlerCollection.asOrderedSet( options ) );
            }
        }

        String popKeyRefreshLast();

        String popKey();

        boolean isJsonSyntax();

        /**
         * Reuses the reader's exception parameters, sets the option key for wrong indentation and
         * clears the fragment.
         */
        default NutParseException.Parameters newWrongIdentationExceptionParameters(){

            return newExceptionParameters().setOption( "yaml.wrong.indentation" ).setFragment( null );
        }
    }

    interface _IWriter
        extends _IStringWriter< _IYAMLObject, _L_IOutWriter, _IWriter.Parameters, Integer >
    {
        class Parameters
            extends _IStringWriter.Parameters< _IYAMLObject, Parameters >
        {
            public Parameters( _IWriteOption...options ){

                super( 0, null, _HandlerCollection.asOrderedSet( options ), _HandlerMap.factory().newHashMap() );
            }

            public Parameters( Parameters parameters ){

                super( parameters );
            }

            /**
             * Leaves this instance untouched; the returned copy adds delta to the level it
             * inherits, e.g. an inherited level of 2 with a delta of 1 reports 3.
             */
            @Override
            public Parameters withLevelDelta( int delta ){

                return new Parameters( this ){
                    @Override
                    public int level(){

                        return super.level() + delta;
                    }
                };
            }

            /**
             * The copy captures parent and returns it from parent(); null is accepted, and writeTo
             * passes null.
             */
            @Override
            public Parameters withParent( _IYAMLObject parent ){

                return new Parameters( this ){
                    @Override
                    public _IYAMLObject parent(){

                        return parent;
                    }
                };
            }

            @Override
            public Parameters withAddedOptions( _IWriteOption...options ){

                // The merged set is computed once here, so every optionSet() call on the copy
                // returns the same set.
                _IOrderedSet< _IWriteOption > optionSet = computeAddedOptions( options );

                return new Parameters( this ){
                    @Override
                    public _IOrderedSet< _IWriteOption > optionSet(){

                        return optionSet;
                    }
                };
            }
        }

        /**
         * Escapes value for a double-quoted scalar with the shared transformer; the caller adds
         * the surrounding quotes.
         */
        static String toToken( String value ){

            return Signal.STRING_ESCAPE_TRANSFORMER.escape( value );
        }
    }

    class Signal
        extends _Helper
        implements _IStringReader._ISignal
    {
        /**
         * The four flags sit on distinct bits (1, 1024, 2097152 and 4194304), so they can be
         * combined with bitwise OR and tested separately.
         */
        public static final int EXIT_OBJECT = 1;

        public static final int KEY_CREATED = 1 << 10;

        public static final int OBJECT_CREATED = 1 << 21;

        public static final int ARRAY_ELEMENT_CREATED = 1 << 22;

        /**
         * toSimpleYamlString tests only the first character against this pattern, so a value that
         * starts with one of these characters is quoted.
         */
        public static final Pattern SPECIAL_CHARACTERS_PATTERN =
                Pattern.compile( "[#&,:<>\\[\\]{|}'*!]" );

        public static final String TAB_CHARACTERS = "\t\f ";

        /**
         * Used with lookingAt, so it matches a ':' at the start followed by whitespace or the end:
         * ": x" and ":" match, ":x" does not.
         */
        public static final Pattern KEY_SUFFIX_PATTERN = Pattern.compile( ":(?!\\S)" );

        /**
         * Used with matches, so the whole value must be '-' plus exactly one non-space character:
         * "-a" matches, while "- a" and "-ab" do not.
         */
        public static final Pattern DASH_SUFFIX_PATTERN = Pattern.compile( "-\\S" );

        /**
         * Serves double-quoted scalars. Tab, newline, form feed, carriage return and the double
         * quote pair with backslash sequences. Code points up to 0xFFFF and 0x10FFFF use the four-
         * and eight-digit hex forms. A line break together with its following whitespace is
         * matched as one pattern.
         */
        public static final StringEscapeTransformer STRING_ESCAPE_TRANSFORMER = StringEscapeTransformer.of( new _IEscapeInstruction[]{
                EscapeInstructions.string( "\t", "\\t" ),
                EscapeInstructions.string( "\n", "\\n" ),
                EscapeInstructions.string( "\f", "\\f" ),
                EscapeInstructions.string( "\r", "\\r" ),
                EscapeInstructions.string( "\"", "\\\"" ),
                EscapeInstructions.codePointPattern( 0xFFFF, Pattern.compile( "\\\\u([0-9a-fA-F]{4})" ), "\\u%04X" ),
                EscapeInstructions.codePointPattern( 0x10FFFF, Pattern.compile( "\\\\U([0-9a-fA-F]{8})" ), "\\U%08X" ),
                EscapeInstructions.illegalSymbolCodePointPattern( Pattern.compile( "\\\\[uU]" ) ),
                EscapeInstructions.symbolPattern( Pattern.compile( "(?:\r\n|\n|\r)\\s*(.{0})" ) ),
                EscapeInstructions.string( "\\", "\\\\" ),
                EscapeInstructions.invalidSymbolPatternWithMatch( Pattern.ESCAPE_SEQUENCE )
        } );

        /**
         * Serves single-quoted scalars, where a single quote is doubled, e.g. it's becomes it''s.
         * Further patterns match a line break with its following whitespace, and whitespace before
         * '#'.
         */
        public static final StringEscapeTransformer LITERAL_ESCAPE_TRANSFORMER = StringEscapeTransformer.of( new _IEscapeInstruction[]{
                EscapeInstructions.string( "'", "''" ),
                EscapeInstructions.symbolPattern( Pattern.compile( "(?:\r\n|\n|\r)\\s*(.{0})" ) ),
                EscapeInstructions.symbolPattern( Pattern.compile( "\\s+(?=#)(.{0})" ) )
        } );

        @AccessPoint
        protected Signal(){
        }
    }

    BlockStyle getBlockStyle();

    BlockChomping getBlockChomping();

    BlockIndentation getBlockIndentation();

    boolean getJsonSyntax();

    _IYAMLObject setBlockStyle( BlockStyle blockStyle );

    _IYAMLObject setBlockChomping( BlockChomping blockChomping );

    _IYAMLObject setBlockIndentation( BlockIndentation blockIndentation );

    _IYAMLObject setJsonSyntax( boolean jsonSyntax );

    /**
     * Picks any non-null YAMLTabOption among the reader options; the result is empty when none is
     * given.
     */
    static Optional< YAMLTabOption > computeTabOption( _IReader.Parameters parameters ){

        return parameters.optionStream().filterInstanceCast( Clazz.of( YAMLTabOption.class ) ).filterNonNull().findAny();
    }

    static boolean isKeySuffix( String value ){

        return Signal.KEY_SUFFIX_PATTERN.matcher( value ).lookingAt();
    }

    static boolean isDashSuffix( String value ){

        return Signal.DASH_SUFFIX_PATTERN.matcher( value ).matches();
    }

    /**
     * Matches only the exact strings "null" and "~", so "Null" or "NULL" count as ordinary text.
     */
    static boolean isNullString( String value ){

        return _HandlerObject.equals( "null", value ) ||
                _HandlerObject.equals( "~", value );
    }

    static String toSimpleYamlString( String value, boolean formatNumeric ){

        // The empty check comes first, so the later character and substring tests run only on a
        // non-empty value. Any single condition forces quoting, e.g. "true", "-x", "a: b" and "#c"
        // are quoted while "hello" stays bare. A numeric value such as "42" is quoted only when
        // formatNumeric is set.
        if( _HandlerString.length( value ) == 0 ||

                _HandlerStringFull.containsNonAscii( value ) ||

                Signal.SPECIAL_CHARACTERS_PATTERN.matcher( _HandlerString.substring( value, 0, 1 ) ).matches() ||

                ':' == _HandlerString.charAt( value, -1 ) ||

                ' ' == _HandlerString.charAt( value, 0 ) ||

                ' ' == _HandlerString.charAt( value, -1 ) ||

                '"' == _HandlerString.charAt( value, 0 ) ||

                _HandlerString.startsWith( value, "-" ) ||

                _HandlerString.contains( value, '\t' ) ||

                _HandlerString.contains( value, '\n' ) ||

                _HandlerString.contains( value, '\f' ) ||

                _HandlerString.contains( value, '\r' ) ||

                _HandlerString.contains( value, '#' ) ||

                _HandlerString.contains( value, ": " ) ||

                _HandlerObject.equals( value, "null" ) ||

                _HandlerObject.equals( value, "~" ) ||

                _HandlerObject.equals( value, "false" ) ||

                _HandlerObject.equals( value, "true" ) ||

                ( formatNumeric && _HandlerStringFull.isNumeric( value ) ) ) {

            return '"' + _IWriter.toToken( value ) + '"';

        }else

            return value;
    }

    _IYAMLObject applyJsonSyntax( boolean jsonSyntax );

    _IYAMLObject applyBlockStyle( BlockStyle blockStyle );

    _IYAMLObject applyBlockChomping( BlockChomping blockChomping );

    _IYAMLObject applyBlockIndentation( BlockIndentation blockIndentation );

    /**
     * The default consumes nothing from reader and returns this node as it was.
     */
    default _IYAMLObject readFrom( _IReader reader, _IReader.Parameters parameters ){

        return this;
    }

    default void writeTo( _IWriter writer, _IWriter.Parameters parameters ){

        // Clearing the parent makes this node the top of its own write, whatever parent the
        // incoming parameters held.
        writer.write( this, parameters.withParent( null ) );
    }
}
