/*
 * Contract for a tree of XML nodes, plus the static helpers that turn nodes into XML text. Reader
 * and writer parameter types carry the state that reading and writing thread through nested
 * elements. Signal holds the shared constants: bit flags, boundary checkers that mark where text,
 * names and CDATA end, and two escape transformers. Text is produced bottom-up. toXmlString and
 * toAttributeString escape content, toOpeningXmlTag and toClosingXmlTag wrap it, and the
 * processor-tag helpers build the nut and root processing instructions on top of the opening-tag
 * builder.
 */
package nut.java.portable.lib.common.serialize.xml;

import nut.java.portable.lib.common.core._Helper;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.lite.io.core._L_IOutWriter;
import nut.java.portable.lib.common.lite.math._L_IBigDecimal;
import nut.java.portable.lib.common.lite.math._L_IBigInteger;
import nut.java.portable.lib.common.math.BigDecimal;
import nut.java.portable.lib.common.math.BigInteger;
import nut.java.portable.lib.common.serialize.core._ISObject;
import nut.java.portable.lib.common.serialize.core._ITypedSObject;
import nut.java.portable.lib.common.text.BoundaryInstructions;
import nut.java.portable.lib.common.text.EscapeInstructions;
import nut.java.portable.lib.common.text.NutParseException;
import nut.java.portable.lib.common.text.StringBoundaryChecker;
import nut.java.portable.lib.common.text.StringEscapeTransformer;
import nut.java.portable.lib.common.text._IBoundaryInstruction;
import nut.java.portable.lib.common.text._IEscapeInstruction;
import nut.java.portable.lib.common.text._IReadOption;
import nut.java.portable.lib.common.text._IStringReader;
import nut.java.portable.lib.common.text._IStringWriter;
import nut.java.portable.lib.common.text._IWriteOption;
import nut.java.portable.lib.common.util.array.handler._HandlerArray;
import nut.java.portable.lib.common.util.collection.core._IOrderedSet;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.lib.common.util.entry.core.Entry;
import nut.java.portable.lib.common.util.entry.core._IEntry;
import nut.java.portable.lib.common.util.map.core._IMap;
import nut.java.portable.lib.common.util.map.handler._HandlerMap;
import nut.java.portable.lib.common.util.outer.collector.Collectors;
import nut.java.portable.lib.common.util.regex.Pattern;
import nut.java.portable.reflect.common.AccessPoint;

public interface _IXMLObject extends _ITypedSObject<_IXMLObject> {

    int PROCESSOR_TYPE_VALUE = 10;

    interface _IReader extends _ITypedSObject._IReader<_IXMLObject, _IXMLObject, _IReader.Parameters> {
        boolean hasExitState();

        int addLevel();

        int subLevel();

        @AccessPoint
        int addLevel(int level);

        int level();

        QName popElementKey(boolean removeLast);

        @AccessPoint
        _IXMLObject newSProcessor(_IReader.Parameters parameters);

        void throwIfIllegalClosingTag(QName closingTag);

        /**
         * The message arguments are, in order: the closing tag, the expected element key, the line
         * and the column. Line and column are fixed from the reader's position when this method
         * runs. toArguments only reads them back later.
         */
        default NutParseException.Parameters newNonMatchingClosingTagExceptionParameters(QName closingElementKey,
                                                                                             QName elementKey) {
            return new NutParseException.Parameters("xml.non.matching.closing.tag") {
                @Override
                public Object[] toArguments() {
                    return _HandlerArray.as(closingElementKey,
                            elementKey,
                            getLine(),
                            getColumn());
                }
            }.setLine(line())
                    .setColumn(column());
        }

        class Parameters extends _ITypedSObject._IReader.Parameters<_IXMLObject, _IXMLObject, Parameters> {
            public Parameters(boolean cache, int defaultTypeValue, _IReadOption... options) {
                super(cache, defaultTypeValue, 0, null, _HandlerCollection.asOrderedSet(options));
            }
        }
    }

    interface _IWriter extends _IStringWriter<_IXMLObject, _L_IOutWriter, _IWriter.Parameters, Integer> {

        /**
         * Attribute-style escaping uses the full default transformer, so whitespace control
         * characters become numeric references too.
         */
        static String toToken(String s) {
            return toToken(s, Signal.DEFAULT_ESCAPE_TRANSFORMER);
        }

        static String toToken(String s, StringEscapeTransformer escapeTransformer) {
            return escapeTransformer.escape(s);
        }

        /**
         * Unlike the String overloads, this applies no escaping. The token is just the name's
         * toString.
         */
        static String toToken(QName name) {
            return _HandlerObject.requireNonNull(name)
                    .toString();
        }

        class Parameters extends _IStringWriter.Parameters<_IXMLObject, Parameters> {
            private final QName name;

            public Parameters(QName name, _IWriteOption... options) {
                super(0, null, _HandlerCollection.asOrderedSet(options), _HandlerMap.factory().newHashMap());
                this.name = name;
            }

            public QName name() {
                return name;
            }

            /**
             * An unnamed writer falls back to QName.ROOT, so tag builders always have a name to
             * print.
             */
            public QName toTagName() {
                return name() == null ? QName.ROOT : name();
            }

            /**
             * Each with-method returns a copy whose single overridden accessor reports the new
             * value and leaves the source unchanged. The copy constructor reads name() rather than
             * the field, so an overridden name survives later copies.
             */
            public Parameters withName(QName name) {
                return new Parameters(this) {
                    @Override
                    public QName name() {
                        return name;
                    }
                };
            }

            @Override
            public Parameters withLevelDelta(int delta) {
                return new Parameters(this) {
                    @Override
                    public int level() {
                        return super.level() + delta;
                    }
                };
            }

            @Override
            public Parameters withParent(_IXMLObject parent) {
                return new Parameters(this) {
                    @Override
                    public _IXMLObject parent() {
                        return parent;
                    }
                };
            }

            @Override
            public Parameters withOptions(_IWriteOption... options) {
                // The set is built once, outside the copy. It replaces the inherited options
                // rather than merging with them.
                _IOrderedSet<_IWriteOption> optionSet = _HandlerCollection.asOrderedSet(options);
                return new Parameters(this) {
                    @Override
                    public _IOrderedSet<_IWriteOption> optionSet() {
                        return optionSet;
                    }
                };
            }

            public Parameters(Parameters parameters) {
                super(parameters);
                this.name = parameters.name();
            }
        }
    }

    class Signal extends _Helper implements _IStringReader._ISignal {
        @AccessPoint
        protected Signal() {
        }

        /**
         * Every flag is a single distinct bit (bit 0, bits 11 to 13, bits 21 to 25), so no two
         * constants overlap.
         */
        public static final int EXIT_OBJECT = 1;
        public static final int ELEMENT_KEY_CREATED = 1 << 11;
        public static final int ATTRIBUTE_KEY_CREATED = 1 << 12;
        public static final int PROCESSOR_KEY_CREATED = 1 << 13;
        public static final int OBJECT_CREATED = 1 << 21;
        public static final int ARRAY_CREATED = 1 << 22;
        public static final int ARRAY_ELEMENT_CREATED = 1 << 23;
        public static final int NULL_ELEMENT_CREATED = 1 << 24;
        public static final int ATTRIBUTE_CREATED = 1 << 25;

        /**
         * These are the five characters that make text need escaping or CDATA wrapping.
         */
        public static final Pattern SPECIAL_CHARACTERS_PATTERN = Pattern.compile("[\"'&<>]");
        public static final String OPENING_CDATA = "<![CDATA[";
        /**
         * Plain text ends at the next '<'.
         */
        public static final StringBoundaryChecker DEFAULT_BOUNDARY_CHECKER =
                StringBoundaryChecker.of(BoundaryInstructions.character('<'));

        /**
         * A tag or attribute name ends at whitespace, a quote, '/', '=' or '>'.
         */
        public static final StringBoundaryChecker ELEMENT_BOUNDARY_CHECKER =
                StringBoundaryChecker.of(BoundaryInstructions.pattern(Pattern.compile("[\t\n\f\r \"'/=>]")));

        /**
         * CDATA content is scanned up to the next ']'.
         */
        public static final StringBoundaryChecker CDATA_BOUNDARY_CHECKER =
                StringBoundaryChecker.of(BoundaryInstructions.character(']'));

        /**
         * Tab, line feed, form feed and carriage return become hex references, alongside the five
         * markup characters. The code-point entries use padded formats: code point 0x41 is written
         * "&#x000041;" in hex or "&#0000065;" in decimal. Their caps, 0xFFFFFF and 9999999, are
         * the largest values six hex or seven decimal digits can hold.
         */
        public static final StringEscapeTransformer DEFAULT_ESCAPE_TRANSFORMER = StringEscapeTransformer.of(
                EscapeInstructions.string("\t", "&#x09;"),
                EscapeInstructions.string("\n", "&#x0A;"),
                EscapeInstructions.string("\f", "&#x0C;"),
                EscapeInstructions.string("\r", "&#x0D;"),
                EscapeInstructions.string("\"", "&quot;"),
                EscapeInstructions.string("'", "&apos;"),
                EscapeInstructions.string("&", "&amp;"),
                EscapeInstructions.string("<", "&lt;"),
                EscapeInstructions.string(">", "&gt;"),
                EscapeInstructions.codePointPattern(0xFFFFFF,
                        Pattern.compile("&#x([0-9A-Fa-f]{1,6});"), "&#x%06X;"),
                EscapeInstructions.codePointPattern(9999999,
                        Pattern.compile("&#(.{0})([0-9]{1,7});"), "&#%07d;"),
                EscapeInstructions.illegalSymbolCodePointString("&#")

        );

        /**
         * Identical to the default transformer minus the four whitespace entries, so tabs and line
         * breaks pass through literally.
         */
        public static final StringEscapeTransformer NON_WHITESPACE_ESCAPE_TRANSFORMER = StringEscapeTransformer.of(
                EscapeInstructions.string("\"", "&quot;"),
                EscapeInstructions.string("'", "&apos;"),
                EscapeInstructions.string("&", "&amp;"),
                EscapeInstructions.string("<", "&lt;"),
                EscapeInstructions.string(">", "&gt;"),
                EscapeInstructions.codePointPattern(0xFFFFFF,
                        Pattern.compile("&#x([0-9A-Fa-f]{1,6});"), "&#x%06X;"),
                EscapeInstructions.codePointPattern(9999999,
                        Pattern.compile("&#(.{0})([0-9]{1,7});"), "&#%07d;"),
                EscapeInstructions.illegalSymbolCodePointString("&#")

        );
    }

    QName getIdentifier();

    _IXMLObject setIdentifier(QName nodeKey);

    static boolean isProcessorType(int typeValue) {
        return typeValue == PROCESSOR_TYPE_VALUE;
    }

    static boolean isProcessorFrom(_IXMLObject o) {
        return o != null && o.isProcessor();
    }

    /**
     * Key and value are both escaped with the default transformer. A quote inside the value
     * becomes &quot; and cannot end the double-quoted value. A newline becomes &#x0A;.
     */
    static String toAttributeEntryString(_IEntry<QName, String> entry) {
        String attributeKey = _IWriter.toToken(entry.key());
        String attributeValue = _IWriter.toToken(entry.getValue());
        return attributeKey + "=\"" + attributeValue + "\"";
    }

    static String toAttributeString(_IMap<QName, String> attributes) {
        // The leading space appears only when there are attributes, so an empty map adds nothing
        // to the tag. For example, {a="1", b="x&y"} gives ` a="1" b="x&amp;y"`.
        return (attributes.isEmpty() ? "" : " ") + attributes.entrySet()
                .stream()
                .collect(Collectors.joining(_IXMLObject::toAttributeEntryString,
                        " ",
                        "",
                        ""));
    }

    /**
     * find, not a full match, so one special character anywhere is enough. "a<b" and "a]]>b" both
     * qualify.
     */
    static boolean isCDataString(String s) {
        return _IXMLObject.Signal.SPECIAL_CHARACTERS_PATTERN.matcher(s)
                .find();
    }

    /**
     * Whitespace is left unescaped unless ESCAPE_WHITESPACE is set. With that option, the full
     * default transformer is used instead.
     */
    static String toXmlString(String value, _IWriter.Parameters parameters) {
        StringEscapeTransformer escapeTransformer = _IXMLObject.Signal.NON_WHITESPACE_ESCAPE_TRANSFORMER;
        if(parameters.optionSet()
                .contains(XMLWriteOption.ESCAPE_WHITESPACE)) {
            escapeTransformer = _IXMLObject.Signal.DEFAULT_ESCAPE_TRANSFORMER;
        }
        // CDATA is used only while whitespace escaping is off, and the check is by identity on the
        // shared constant. With ESCAPE_WHITESPACE set, special characters are always written as
        // entities. For example, "a]]>b" becomes "<![CDATA[a]]]]><![CDATA[>b]]>".
        if(isCDataString(value) && escapeTransformer == _IXMLObject.Signal.NON_WHITESPACE_ESCAPE_TRANSFORMER) {
            // a "]]>" inside the value is split across two CDATA sections
            return _IXMLObject.Signal.OPENING_CDATA +
                    _HandlerString.replace(value,
                            "]]>",
                            "]]]]><![CDATA[>"
                    ) +
                    "]]>";
        }
        return _IWriter.toToken(value, escapeTransformer);
    }

    static String toOpeningXmlTag(_IMap<QName, String> attributes,
                                  boolean isProcessor,
                                  boolean autoclose,
                                  _IWriter.Parameters parameters) {
        // The prefix from currentPrefix(false) is placed before the tag, and the tag name falls
        // back to ROOT when the parameters carry no name.
        String prefix = _HandlerObject.requireNonNull(parameters)
                .currentPrefix(false);
        String name = _IWriter.toToken(parameters.toTagName());
        // Processing instructions ignore autoclose and always end with "?>".
        if(isProcessor) {
            return prefix + "<?" + name + toAttributeString(attributes) + "?>";
        } else {
            // With autoclose, an empty element is written as a single "<name .../>" tag, and no
            // closing tag should follow.
            String autocloseString = autoclose ? "/" : "";
            return prefix + "<" + name + toAttributeString(attributes) + autocloseString + ">";
        }
    }

    static String toOpeningXmlTag(_IMap<QName, String> attributes,
                                  boolean autoclose,
                                  _IWriter.Parameters parameters) {
        return toOpeningXmlTag(attributes, false, autoclose, parameters);
    }

    static String toClosingXmlTag(_IWriter.Parameters parameters) {
        String prefix = parameters.currentPrefix(false);
        String name = _IWriter.toToken(parameters.toTagName());
        return prefix + "</" + name + ">";
    }

    static String toProcessorTag(_IMap<QName, String> attributes, _IWriter.Parameters parameters) {
        return toOpeningXmlTag(attributes, true, false, parameters);
    }

    static String toNutProcessorTag(QName name,
                                    int type,
                                    int count,
                                    String strategy,
                                    _IWriter.Parameters parameters) {
        // A linked map keeps the order name, type, count, then strategy. The name's toString is
        // escaped once here, as an attribute value. For name x, type 3 and count 2, the attribute
        // part is ` name="x" type="3" count="2"`.
        _IMap<QName, String> attributes = _HandlerMap.factory()
                .linkedHashMapOf(
                        _HandlerArray.as(
                                Entry.of(QName.of(null, "name"),
                                        _IWriter.toToken(name)),
                                Entry.of(QName.of(null, "type"),
                                        _HandlerString.valueOf(type)),
                                Entry.of(QName.of(null, "count"),
                                        _HandlerString.valueOf(count))
                        )
                );
        // A null strategy leaves the attribute out entirely rather than writing an empty value.
        if(strategy != null) {
            attributes.put(QName.of(null, "strategy"), strategy);
        }
        // Whatever name the caller's parameters carry, the instruction is always written under
        // QName.NUT.
        return toProcessorTag(attributes, parameters.withName(QName.NUT));
    }

    /**
     * Without a strategy argument, the tag gets no strategy attribute.
     */
    static String toNutProcessorTag(QName name,
                                    int type,
                                    int count,
                                    _IWriter.Parameters parameters) {
        return toNutProcessorTag(name, type, count, null, parameters);
    }

    /**
     * The count defaults to 1.
     */
    static String toNutProcessorTag(QName name,
                                    int type,
                                    _IWriter.Parameters parameters) {
        return toNutProcessorTag(name, type, 1, parameters);
    }

    /**
     * The result is the prefix of fresh parameters, then "<?", the ROOT name, and ` version="1.0"
     * encoding="UTF-8"?>`.
     */
    static String newRootProcessorString() {
        return toProcessorTag(_HandlerMap.factory()
                        .linkedHashMapOf(
                                _HandlerArray.as(
                                        Entry.of(QName.of(null, "version"),
                                                "1.0"),
                                        Entry.of(QName.of(null, "encoding"),
                                                "UTF-8")
                                )
                        ),
                new _IWriter.Parameters(QName.ROOT));
    }

    _IXMLObject applyPrefix(String prefix);

    _IXMLObject putAttribute(String key, String value);

    _IXMLObject removeAttribute(String key);

    _IXMLObject singleChild();

    _IXMLObject newSProcessor(boolean autoclose);

    QName singleIdentifier();

    String findAttribute(String key);

    _IMap<String, String> attributes();

    _IMap<QName, String> qualifiedAttributes();

    _IXMLObject toArray();

    boolean isReturnRequired();

    boolean isProcessorRequired();

    boolean isProcessorAutoclose();

    String processorStrategy();

    boolean existsAttribute(String key);

    _IXMLObject putAttribute(QName key, String value);

    @AccessPoint
    _IXMLObject removeAttribute(QName key);

    QName findNextIdentifier(QName identifier);

    String findAttribute(QName name);

    void writeTo(_L_IOutWriter out, QName identifier, _IWriteOption... options);

    String toString(QName identifier, _IWriteOption... options);

    String toPrettyString(QName identifier, _IWriteOption... options);

    _IXMLObject putSObject(QName identifier, _ISObject value, boolean asArray, boolean overwrite);

    _IXMLObject putEmpty(QName identifier);

    _IXMLObject putBoolean(QName identifier, Boolean value);

    _IXMLObject putInteger(QName identifier, _L_IBigInteger value);

    _IXMLObject putDecimal(QName identifier, _L_IBigDecimal value);

    _IXMLObject putString(QName identifier, String value);

    _IXMLObject putData(QName identifier, byte[] value);

    _IXMLObject putArray(QName identifier, boolean overwrite);

    _IXMLObject putObject(QName identifier, boolean overwrite);

    Boolean findBoolean(QName identifier);

    BigInteger findInteger(QName identifier);

    BigDecimal findDecimal(QName identifier);

    String findString(QName identifier);

    byte[] findData(QName identifier);

    boolean containsKey(QName identifier);

    _IXMLObject findObject(QName identifier);

    _IXMLObject removeObject(QName identifier, boolean array);

    _IMap<QName, _IXMLObject> qualifiedNameMappingObjects();

    /**
     * A node counts as a processor only when its type value equals PROCESSOR_TYPE_VALUE.
     */
    default boolean isProcessor() {
        return isProcessorType(getTypeValue());
    }

    /**
     * By default nothing is read. The node is returned unchanged and the reader is not advanced.
     */
    default _IXMLObject readFrom(_IReader reader, _IReader.Parameters parameters) {
        return this;
    }

    /**
     * The writer receives a copy whose parent() is null, so the node is handed over without its
     * parent, whatever the caller passed.
     */
    default void writeTo(_IWriter writer, _IWriter.Parameters parameters) {
        writer.write(this, parameters.withParent(null));
    }
}
