/*
 * Turns template text into a list of tokens and renders them back to a string. Plain text becomes
 * literal tokens, and a placeholder written as {{key}} or {{key$transformer}} becomes a dynamic
 * token that holds the key and the optional transformer. fromString and fromReader drive a Reader,
 * which walks the input in repeated parse calls and keeps its progress in its state, key and
 * transformer fields. writeTo and toString drive a Writer, which writes each token's computeValue
 * result for a given context, in list order.
 */
package nut.java.portable.lib.common.placeholder;

import java.util.Iterator;
import java.util.TreeMap;

import nut.java.portable.lib.common.core._Enum;
import nut.java.portable.lib.common.core._Helper;
import nut.java.portable.lib.common.core._IStringIterator;
import nut.java.portable.lib.common.function.FunctionBuilder;
import nut.java.portable.lib.common.function.PredicateBuilder;
import nut.java.portable.lib.common.io.core.InReaderStringIterator;
import nut.java.portable.lib.common.io.core.StringInReader;
import nut.java.portable.lib.common.io.core._IInReader;
import nut.java.portable.lib.common.io.core._IOutWriter;
import nut.java.portable.lib.common.io.handler._HandlerIO;
import nut.java.portable.lib.common.lite.lite.function.core._IFunction;
import nut.java.portable.lib.common.lite.lite.function.core._IPredicate;
import nut.java.portable.lib.common.text.BoundaryInstructions;
import nut.java.portable.lib.common.text.CommonStringReader;
import nut.java.portable.lib.common.text.CommonStringWriter;
import nut.java.portable.lib.common.text.EscapeInstructions;
import nut.java.portable.lib.common.text.StringBoundaryChecker;
import nut.java.portable.lib.common.text.StringEscapeTransformer;
import nut.java.portable.lib.common.text.TokenInstructions;
import nut.java.portable.lib.common.text._IReadOption;
import nut.java.portable.lib.common.text._IStringReader;
import nut.java.portable.lib.common.text._IStringWriter;
import nut.java.portable.lib.common.text._ITokenInstruction;
import nut.java.portable.lib.common.text._IWriteOption;
import nut.java.portable.lib.common.util.collection.core.ArrayList;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.lib.common.util.map.core._IMap;
import nut.java.portable.lib.common.util.map.handler._HandlerMap;
import nut.java.portable.reflect.common.API;
import nut.java.portable.reflect.common.AccessPoint;

@API
public class PH extends ArrayList<_IPHToken>
{
    /**
     * Holds the flag values that the Reader's parse handlers return, together with the shared
     * escape and boundary rules that parseDefault uses.
     */
    public static class Signal extends _Helper
            implements _IStringReader._ISignal
    {
        /**
         * Returned when the text between {{ and $ (or }}) has been stored as the pending key.
         */
        public final static int KEY_CREATED=0x00000400;
        /**
         * Returned when the text after $ has been stored as the pending transformer.
         */
        public final static int TRANSFORMER_CREATED=0x00000800;
        /**
         * Returned whenever a token has just been appended to the PH.
         */
        public final static int OBJECT_CREATED=0x00200000;

        /**
         * A backslash before $, {, } or \ makes that character literal text, so a template can
         * contain for example \{{ without opening a placeholder.
         */
        public final static StringEscapeTransformer ESCAPE_TRANSFORMER=StringEscapeTransformer.of(
                EscapeInstructions.string("$","\\$"),
                EscapeInstructions.string("{","\\{"),
                EscapeInstructions.string("}","\\}"),
                EscapeInstructions.string("\\","\\\\")
        );
        /**
         * Ends literal text and transformer text: a run stops before {{ or }} so the matching
         * bracket handler can take over.
         */
        public final static StringBoundaryChecker DEFAULT_BOUNDARY_CHECKER=StringBoundaryChecker.of(
                BoundaryInstructions.string("{{"),
                BoundaryInstructions.string("}}")
        );
        /**
         * Ends key text, which adds $ as a stop so that {{name$upper}} splits into the key name
         * and the transformer upper.
         */
        public final static StringBoundaryChecker PLACEHOLDER_KEY_BOUNDARY_CHECKER=StringBoundaryChecker.of(
                BoundaryInstructions.character('$'),
                BoundaryInstructions.string("{{"),
                BoundaryInstructions.string("}}")
        );

        @AccessPoint
        protected Signal(){}
    }
    public static class Reader extends CommonStringReader<
            PH,
            Reader.Parameters
    >
    {
        public static class Parameters extends _IStringReader.Parameters<PH,Parameters>
        {

            public Parameters(_IReadOption... options)
            {
                super(
                        0,
                        null,
                        _HandlerCollection.<_IReadOption>asOrderedSet(options)
                );
            }
        }
        /**
         * DEFAULT means the reader is outside any placeholder, PLACEHOLDER_KEY means it is after
         * {{, and PLACEHOLDER_TRANSFORMER means it is after the $ inside a placeholder.
         */
        protected static class State extends _Enum implements _IStringReader._IState
        {
            public final static State DEFAULT=new State();
            public final static State PLACEHOLDER_KEY=new State();
            public final static State PLACEHOLDER_TRANSFORMER=new State();
        }

        private State state=State.DEFAULT;

        /**
         * key and transformer stay pending across several parse calls until }} builds the dynamic
         * token; both are reset to null afterwards, so a placeholder with no $ gets a null
         * transformer.
         */
        private String key;
        private String transformer;

        private final TreeMap<_ITokenInstruction,_IAction<PH,Parameters>> tokenTable=new TreeMap<>();


        /**
         * Registers a handler for each of the three special sequences; input that starts with
         * anything else goes to defaultAction.
         */
        public Reader(_IStringIterator _iterator)
        {
            super(_iterator);
            tokenTable.put(TokenInstructions.ofCharacter('$'),this::parseDollar);
            tokenTable.put(TokenInstructions.ofString("{{"),this::parseOpeningCurlyBrackets);
            tokenTable.put(TokenInstructions.ofString("}}"),this::parseClosingCurlyBrackets);
        }
        @Override
        public TreeMap<_ITokenInstruction,_IAction<PH,Parameters>> tokenTable()
        {
            return tokenTable;
        }
        @Override
        public boolean exactMatch()
        {
            return true;
        }

        @Override
        public boolean higherMatch()
        {
            return true;
        }

        @Override
        public _IAction<PH,Parameters> defaultAction()
        {
            return this::parseDefault;
        }
        
        /**
         * Inside a key, $ ends the key and starts the transformer, so the $ is consumed here.
         * Anywhere else the $ is not consumed, so parseDefault keeps it as ordinary text (in
         * DEFAULT the boundary checker does not stop at $).
         */
        protected int parseDollar(final PH _object, final Parameters _parameters)
        {
            if(state==State.PLACEHOLDER_KEY)
            {
                state=State.PLACEHOLDER_TRANSFORMER;
                next();
            }
            return parseDefault(_object,_parameters);

        }

        /**
         * Skips both bracket characters and enters key mode; nothing is added yet, hence the 0
         * result. A {{ found while already inside a placeholder is an error, and the exception
         * reports the two characters at that position.
         */
        protected int parseOpeningCurlyBrackets(@AccessPoint PH _object, @AccessPoint Parameters _parameters)
        {
            if(state==State.DEFAULT)
            {
                next();
                next();
                state=State.PLACEHOLDER_KEY;
                return 0;
            }
            throw newException(
                    newExceptionParameters()
                            .setFragment(
                                    peekString(2)
                            )
            );
        }
        /**
         * Closes a placeholder from either the key or the transformer state and appends the
         * dynamic token. For {{name}} the pending key is name and the transformer is null. A }}
         * outside a placeholder throws.
         */
        protected int parseClosingCurlyBrackets(
                PH _object,
                @AccessPoint Parameters _parameters)
        {
            if(state.in(State.PLACEHOLDER_KEY,State.PLACEHOLDER_TRANSFORMER))
            {
                next();
                next();
                state=State.DEFAULT;
                _object.add(new PHDynamicToken(key,transformer));
                key=null;
                transformer=null;
                return Signal.OBJECT_CREATED;
            }
            throw newException(
                    newExceptionParameters()
                            .setFragment(
                                    peekString(2)
                            )
            );
        }
        /**
         * Reads one run of text into manager(). Escapes are unescaped first, then the loop stops
         * at the boundary for the current state. In DEFAULT the run always becomes a literal
         * token, even when the input ends. In the two placeholder states the run is only stored,
         * and running out of input there throws an unexpected-end error, since the placeholder was
         * never closed.
         */
        protected int parseDefault(final PH _object,
                                          @AccessPoint final Parameters _parameters)
        {
            final StringBoundaryChecker boundaryChecker=state.in(State.DEFAULT,State.PLACEHOLDER_TRANSFORMER)
                    ?Signal.DEFAULT_BOUNDARY_CHECKER
                    :Signal.PLACEHOLDER_KEY_BOUNDARY_CHECKER;
            while(hasNext())
            {
                if(Signal.ESCAPE_TRANSFORMER.tryUnescape(
                        manager(),
                        this).isPresent())
                {
                    continue;
                }
                if(boundaryChecker.tryParse(this).isPresent())
                {
                    break;
                }
                // Newlines go through nextNewline so that a line break is appended as one unit
                // rather than character by character.
                manager().append(hasNextNewline() ? nextNewline() : next());
            }
            if(state==State.DEFAULT)
            {
                _object.add(new PHLiteralToken(manager().toString()));
                state=State.DEFAULT;
                return Signal.OBJECT_CREATED;
            }
            // Reaching the end inside a placeholder means no closing }} follows, so only the case
            // where input remains stores the key or transformer.
            if(hasNext())
            {
                if(state==State.PLACEHOLDER_KEY)
                {
                    key=manager().toString();
                    return Signal.KEY_CREATED;
                }
                transformer=manager().toString();
                return Signal.TRANSFORMER_CREATED;
            }
            throw newException(
                    newExceptionParameters()
                            .setUnexpectedEndOption()
            );
        }

    }
    public static class Writer extends CommonStringWriter<
            PH,
            _IOutWriter,
            Writer.Parameters,
            PH
    >
    {
        public static class Parameters extends _IStringWriter.Parameters<
                PH,
                Writer.Parameters
        >
        {
            /**
             * The context that each token's computeValue reads its value from during writing.
             */
            private final _IPHContext context;

            public Parameters(
                    final _IPHContext _context,
                    final _IWriteOption... options)
            {
                super(
                        0,
                        null,
                        _HandlerCollection.<_IWriteOption>asOrderedSet(options),
                        _HandlerMap.factory().newHashMap()
                );
                context=_context;
            }
            public _IPHContext context()
            {
                return context;
            }
        }
        public Writer(final _IOutWriter _outWriter)
        {
            super(_outWriter);
        }
        @Override
        public _IFunction<PH,PH> keyMapper()
        {
            return FunctionBuilder.identity();
        }
        @Override
        public _IPredicate<PH> isDefaultAction()
        {
            return PredicateBuilder.alwaysTrue();
        }
        /**
         * isDefaultAction accepts every PH, so writing always ends up in writeDefault.
         */
        @Override
        public _IAction<PH,_IOutWriter,Parameters> defaultWriteAction()
        {
            return this::writeDefault;
        }
        @Override
        public _IMap<PH,_IAction<PH,_IOutWriter,Writer.Parameters>> writeTable()
        {
            return null;
        }
        /**
         * Concatenates the tokens in list order. For the tokens from "Hi {{name}}" it writes "Hi "
         * followed by whatever the name token computes from the context.
         */
        protected void writeDefault(final PH _object, final _IOutWriter _outWriter, final Parameters _parameters)
        {
            final Iterator<_IPHToken> iterator=_object.iterator();
            while(iterator.hasNext())
            {
                final _IPHToken token=iterator.next();
                _outWriter.write(
                        _IOutWriter.Directives.string(
                                token.computeValue(
                                        _parameters.context()
                                )
                        )
                );
            }
        }
    }
    /**
     * A null string is read as empty text. The reader is closed once parsing returns.
     */
    public static PH fromString(final String string, final _IReadOption... options)
    {
        try(final StringInReader iReader=_HandlerIO.factory().newStringInReader(string==null?"":string))
        {
            return fromReader(iReader,options);
        }
    }
    /**
     * Each parse call handles one step (a text run, a bracket pair or a $), so the loop repeats
     * until the iterator is exhausted. For "Hi {{name$upper}}!" the steps produce the literal "Hi
     * ", the key name, the transformer upper, the dynamic token, and then the literal "!".
     */
    public static PH fromReader(final _IInReader _inReader, final _IReadOption... options)
    {
        final PH formatter=new PH();
        final Reader.Parameters parameters=new Reader.Parameters(options);
        for(final Reader _reader=new Reader(new InReaderStringIterator(_inReader));_reader.hasNext();)
        {
            _reader.parse(formatter, parameters);
        }
        return formatter;
    }
    public void writeTo(
            _IOutWriter _writer,
            final _IPHContext _context,
            final _IWriteOption... options
    )
    {
        final Writer phWriter=
                new Writer(_writer);


        phWriter.write(
                this,
                new Writer.Parameters(_context,options)
        );

    }
    /**
     * Renders into an in-memory writer and returns the collected text. The writer is closed after
     * its contents have been read.
     */
    public String toString(
            final _IPHContext _context,
            final _IWriteOption... options)
    {
        try(final _IOutWriter _writer=_HandlerIO.factory().newStringOutWriter())
        {
            writeTo(_writer,_context,options);
            return _writer.toString();
        }
    }
    /**
     * Renders with a context built on an empty map, so dynamic tokens are computed with no key
     * bound.
     */
    @Override
    public String toString()
    {
        return toString(
                new DefaultPHContext(
                        _HandlerMap.<String,String>emptyMap()
                )
        );
    }
}
