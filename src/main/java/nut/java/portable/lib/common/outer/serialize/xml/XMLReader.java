/*
 * Parses XML text character by character into the serialized object tree. The constructor's token
 * table sends whitespace, quotes, '/', '<', '=', '>' and '?' to their parse methods, and sends
 * every other character to parseDefault. All these methods share one small state machine: the
 * state, the processor flag, the pending element, attribute and processor keys, the equal flag and
 * the buffered attributes. Each method returns signal bits that tell the base reader what was
 * built. Instructions such as `<?key a="v"?>` become processor targets. Those keyed QName.NUT are
 * queued until the element's content or next tag appears, and then decide which typed object
 * newObject or newObjectFromProcessors creates and how its text is trimmed.
 */
package nut.java.portable.lib.common.outer.serialize.xml;

import java.util.TreeMap;

import nut.java.portable.lib.common.core._Enum;
import nut.java.portable.lib.common.core._IStringIterator;
import nut.java.portable.lib.common.function.ComparablePredicateBuilder;
import nut.java.portable.lib.common.handler._Handler;
import nut.java.portable.lib.common.handler._HandlerInteger;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.lite.outer.handler._L_HandlerInteger;
import nut.java.portable.lib.common.outer.serialize.core.CommonSObjectReader;
import nut.java.portable.lib.common.serialize.core._ISObject;
import nut.java.portable.lib.common.serialize.xml.QName;
import nut.java.portable.lib.common.serialize.xml.XMLStrategy;
import nut.java.portable.lib.common.serialize.xml._IXMLObject;
import nut.java.portable.lib.common.serialize.xml._IXMLRoot;
import nut.java.portable.lib.common.text.BoundaryInstructions;
import nut.java.portable.lib.common.text.StringBoundaryChecker;
import nut.java.portable.lib.common.text.StringEscapeTransformer;
import nut.java.portable.lib.common.text.TokenInstructions;
import nut.java.portable.lib.common.text._IBoundaryInstruction;
import nut.java.portable.lib.common.text._IStringReader;
import nut.java.portable.lib.common.text._ITokenInstruction;
import nut.java.portable.lib.common.util.collection.core._IQueue;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.lib.common.util.map.core._IMap;
import nut.java.portable.lib.common.util.map.handler._HandlerMap;
import nut.java.portable.lib.common.util.optional.Optional;
import nut.java.portable.reflect.common.API;
import nut.java.portable.reflect.common.AccessPoint;

@API
public class XMLReader extends CommonSObjectReader<_IXMLObject, _IXMLObject, _IXMLRoot, _IXMLObject._IReader.Parameters>
implements _IXMLObject._IReader {
    /**
     * These hold the element name read in the current tag and the name it held before its last
     * pop, which newObject compares to spot repeated siblings. They also hold an attribute name
     * that is still waiting for its '=' and quoted value.
     */
    private QName
    lastElementKey, elementKey,
    attributeKey;
    /**
     * Set by '=' inside a tag. A quoted value is accepted only after it, and both it and
     * attributeKey reset once the value is stored.
     */
    private boolean
    equalDetected;
    /**
     * lastLevel holds level as it was before the last addLevel call, so newObject can tell that
     * nesting just dropped.
     */
    private int
    lastLevel, level = 0;
    private State
    state;
    /**
     * True between the first '?' of `<?` and the '>' that ends the instruction. While it is set,
     * the first word of the tag becomes processorKey instead of elementKey.
     */
    private boolean
    processor;
    private QName
    processorKey;
    /**
     * Holds nut processors read since the last object was created. newObject pushes them as
     * targets and clears the queue, and the last one's type and strategy also steer whitespace
     * handling and trimming of text.
     */
    private final _IQueue<_IXMLObject>
    processors;
    /**
     * Attributes of the tag being read, held until putAllAttributes moves them onto the created
     * object and empties the table.
     */
    private final _IMap<QName, String>
    attributesTable;
    private final TreeMap<_ITokenInstruction, _IStringReader._IAction<_IXMLObject, _IXMLObject._IReader.Parameters>>
    tokenTable;

    /**
     * DEFAULT reads text content and OPENING_ELEMENT follows '<'. CLOSING_ELEMENT follows '</' or
     * is set at the '>' of a self-closing tag. OPENING_CLOSING_ELEMENT follows '/' after a name or
     * the second '?' of an instruction, and CDATA is set only inside parseString.
     */
    protected static class State extends _Enum implements _IStringReader._IState {
        public static final State
        OPENING_ELEMENT = new State(),
        CLOSING_ELEMENT = new State(),
        OPENING_CLOSING_ELEMENT = new State(),
        DEFAULT = new State(),
        CDATA = new State();
    }
    public XMLReader(_IXMLRoot root, _IStringIterator iterator) {
        super(root, iterator);
        this.lastLevel = 0;
        this.state = State.DEFAULT;
        this.attributesTable = _HandlerMap.factory().newLinkedHashMap();
        this.processors = _HandlerCollection.factory().newLinkedListDequeue();
        // Characters missing from this table fall through to defaultAction, that is parseDefault,
        // which reads names, attribute keys and text.
        this.tokenTable = new TreeMap<_ITokenInstruction, _IStringReader._IAction<_IXMLObject, _IXMLObject._IReader.Parameters>>();
        this.tokenTable.put(TokenInstructions.ofCharacter('\t'), this::parseWhitespace);
        this.tokenTable.put(TokenInstructions.ofCharacter('\n'), this::parseWhitespace);
        this.tokenTable.put(TokenInstructions.ofCharacter('\f'), this::parseWhitespace);
        this.tokenTable.put(TokenInstructions.ofCharacter('\r'), this::parseWhitespace);
        this.tokenTable.put(TokenInstructions.ofCharacter(' '), this::parseWhitespace);
        this.tokenTable.put(TokenInstructions.ofCharacter('"'), this::parseString);
        this.tokenTable.put(TokenInstructions.ofCharacter('\''), this::parseString);
        this.tokenTable.put(TokenInstructions.ofCharacter('/'), this::parseSlash);
        this.tokenTable.put(TokenInstructions.ofCharacter('<'), this::parseOpeningAngleBracket);
        this.tokenTable.put(TokenInstructions.ofCharacter('='), this::parseEqual);
        this.tokenTable.put(TokenInstructions.ofCharacter('>'), this::parseClosingAngleBracket);
        this.tokenTable.put(TokenInstructions.ofCharacter('?'), this::parseQuestionMark);
    }
    @Override
    public _IXMLObject newSProcessor(_IXMLObject._IReader.Parameters parameters) {
        // The new processor is added as a target at once; parseProcessor then sets its identifier
        // and attributes.
        return this.addTarget(this.root().newSProcessor(false));
    }
    @Override
    public _IStringReader._IAction<_IXMLObject, _IXMLObject._IReader.Parameters> defaultAction() {
        return this::parseDefault;
    }
    @Override
    public TreeMap<_ITokenInstruction, _IStringReader._IAction<_IXMLObject, _IXMLObject._IReader.Parameters>> tokenTable() {
        return this.tokenTable;
    }
    @Override
    public _IXMLObject box(_IXMLObject target) {
        return target;
    }
    @Override
    public boolean hasExitState() {
        // popElementKey clears elementKey as a side effect, so asking this consumes any pending
        // element name.
        return this.level() == 0 && this.popElementKey(false) == null && this.state == State.DEFAULT;
    }
    @Override
    public int addLevel() {
        return this.addLevel(1);
    }
    @Override
    public int subLevel() {
        return this.addLevel(-1);
    }
    @Override
    public int addLevel(int value) {
        // Saved before every change so newObject can compare the old and new nesting depth.
        this.lastLevel = this.level;
        this.level += value;
        return this.level;
    }
    @Override
    public int level() {
        return this.level;
    }
    @Override
    public QName popElementKey(boolean forceLastUpdate) {
        QName elementKey = this.elementKey;
        this.elementKey = null;
        // lastElementKey keeps the previous name across pops. A null pop leaves it alone unless
        // forceLastUpdate is set, in which case it becomes null.
        if (forceLastUpdate || elementKey != null) this.lastElementKey = elementKey;
        return elementKey;
    }
    @Override
    public void throwIfIllegalClosingTag(QName elementKey) {
        QName closingElementKey = this.popElementKey(false);
        // A closing tag without a stored name passes. Otherwise the names must match, so `<a></b>`
        // throws with both names, reported at the mark.
        if (!_HandlerObject.equals(Optional.ofNullable(closingElementKey).orElse(elementKey), elementKey)) {
            throw newExceptionAtMark(newNonMatchingClosingTagExceptionParameters(closingElementKey, elementKey));
        }
    }
    protected int parseWhitespace(@AccessPoint _IXMLObject target, _IXMLObject._IReader.Parameters parameters) {
        // Whitespace after an element name counts as content only when the last queued processor
        // declares a simple type and a non-empty strategy. In that case it starts the value string
        // instead of being skipped.
        if (
            this.state == State.DEFAULT && this.elementKey != null && this.processors.nonEmpty() &&
            _ISObject.isSimpleObjectType(_HandlerInteger.parseInteger(this.processors.last().findAttribute("type"))) &&
            _HandlerString.nonEmpty(this.processors.last().findAttribute("strategy"))
        ) return this.newObject(this.parseString(_IXMLObject.Signal.DEFAULT_BOUNDARY_CHECKER), parameters);
        // Otherwise the whitespace is skipped, with a newline sequence taken as one unit.
        if (this.hasNextNewline()) this.nextNewline(); else this.next();
        return 0;
    }
    protected int parseString(_IXMLObject target, _IXMLObject._IReader.Parameters parameters) {
        // Quotes in text content are ordinary characters.
        if (this.state == State.DEFAULT) {
            return parseDefault(target, parameters);
        } else if (this.state == State.OPENING_ELEMENT) {
            if (this.attributeKey != null && this.equalDetected) {
                // The opening quote is consumed and becomes the only boundary, so a value opened
                // with ' or " ends only at the same mark. The next() call below then consumes the
                // closing quote.
                this.attributesTable.put(this.attributeKey, this.parseString(StringBoundaryChecker.of(new _IBoundaryInstruction[]{BoundaryInstructions.character(this.next())})));
                this.attributeKey = null; this.equalDetected = false;
                this.next();
                return _IXMLObject.Signal.ATTRIBUTE_CREATED;
            } else {
                // A quote without both a pending attribute name and a preceding '=' throws.
                throw newException(newExceptionParameters());
            }
        } else {
            throw newException(newExceptionParameters());
        }
    }
    protected int parseSlash(_IXMLObject target, _IXMLObject._IReader.Parameters parameters) {
        if (this.state == State.DEFAULT) {
            return parseDefault(target, parameters);
        } else if (this.state == State.CLOSING_ELEMENT || this.state == State.OPENING_CLOSING_ELEMENT) {
            // A second slash in the same tag throws.
            throw newException(newExceptionParameters());
        }
        this.next();
        // Right after '<' no name has been read yet, so '</' starts a closing tag. After a name,
        // as in `<a/`, the tag is self-closing.
        if (this.elementKey == null) this.state = State.CLOSING_ELEMENT; else this.state = State.OPENING_CLOSING_ELEMENT;
        return 0;
    }
    protected int parseOpeningAngleBracket(_IXMLObject target, _IXMLObject._IReader.Parameters parameters) {
        // A CDATA start is left to parseDefault, whose parseString reads it, and it is allowed
        // only in text.
        if (_HandlerObject.equals(this.peekString(9), "<![CDATA[")) {
            if (this.state != State.DEFAULT) {
                throw newException(newExceptionParameters().setFragment("<![CDATA["));
            }
            return parseDefault(target, parameters);
        } else if (_HandlerObject.equals(this.peekString(4), "<!--")) {
            if (this.state != State.DEFAULT) {
                throw newException(newExceptionParameters().setFragment("<!--"));
            }
            // Comments are skipped and produce no signal.
            return parseComment();
        }
        // A new tag while an element name is still pending means that element had no text, so it
        // is created as an object first. The '<' is left unread for the following call.
        if (this.elementKey != null) return this.newObject(false, parameters);
        this.state = State.OPENING_ELEMENT;
        this.next();
        return 0;
    }
    protected int parseEqual(_IXMLObject target, _IXMLObject._IReader.Parameters parameters) {
        if (this.state == State.DEFAULT) {
            return parseDefault(target, parameters);
        } else if (this.state == State.OPENING_ELEMENT) {
            this.equalDetected = true;
            this.next();
            return 0;
        } else {
            throw newException(newExceptionParameters());
        }
    }
    protected int parseClosingAngleBracket(_IXMLObject target, _IXMLObject._IReader.Parameters parameters) {
        if (this.state == State.DEFAULT) {
            return parseDefault(target, parameters);
        } else if (this.attributeKey != null) {
            throw newException(newExceptionParameters());
        } else if (this.processor) {
            // An instruction must end with '?>', whose '?' set OPENING_CLOSING_ELEMENT.
            if (this.state != State.OPENING_CLOSING_ELEMENT) {
                throw newException(newExceptionParameters());
            }
            return this.parseProcessor(parameters);
        } else if (this.state == State.OPENING_CLOSING_ELEMENT) {
            // For `<a/>` the object is built now and the state moves to CLOSING_ELEMENT without
            // consuming '>'. The next call on the same '>' then falls to the end and returns
            // EXIT_OBJECT.
            this.state = State.CLOSING_ELEMENT;
            return newObject(false, parameters);
        }
        // The '>' of an opening tag returns 0, and the '>' of a closing tag returns EXIT_OBJECT.
        final int signal = this.state == State.OPENING_ELEMENT ? 0 : _IXMLObject.Signal.EXIT_OBJECT;
        this.next();
        this.state = State.DEFAULT;
        return signal;
    }
    protected int parseQuestionMark(_IXMLObject target, _IXMLObject._IReader.Parameters parameters) {
        if (this.state == State.DEFAULT) {
            return parseDefault(target, parameters);
        } else if (this.state == State.OPENING_ELEMENT) {
            // '?' is accepted only before any element name, that is right after '<' or at the end
            // of an instruction.
            if (this.elementKey != null) {
                throw newException(newExceptionParameters());
            }
            this.next();
            // The first '?' starts an instruction, and the second marks its end the way '/' does
            // in a self-closing tag.
            if (this.processor) {
                this.state = State.OPENING_CLOSING_ELEMENT;
                return 0;
            } else {
                this.processor = true;

                return 0;
            }
        } else {
            throw newException(newExceptionParameters());
        }
    }
    protected int parseDefault(@AccessPoint _IXMLObject target, _IXMLObject._IReader.Parameters parameters) {
        // Text ends at the boundaries of DEFAULT_BOUNDARY_CHECKER, and names inside a tag end at
        // those of ELEMENT_BOUNDARY_CHECKER.
        final StringBoundaryChecker stringBoundaryChecker = (this.state == State.DEFAULT ? _IXMLObject.Signal.DEFAULT_BOUNDARY_CHECKER : _IXMLObject.Signal.ELEMENT_BOUNDARY_CHECKER);
        // The mark stays put while an instruction's key is held, so errors raised at the mark for
        // that instruction point at its key.
        if (this.processorKey == null) this.mark();
        String string = this.parseString(stringBoundaryChecker);
        if (this.state != State.DEFAULT) {
            string = _HandlerString.trim(string);
            // Within a tag, the first word names the instruction or element and each later word is
            // an attribute name. For example, `<a b="1">` yields ELEMENT_KEY_CREATED for a, then
            // ATTRIBUTE_KEY_CREATED for b.
            if (this.processor) {
                if (this.processorKey == null) {
                    this.processorKey = QName.of(string);
                    return _IXMLObject.Signal.PROCESSOR_KEY_CREATED;
                }
            } else {
                if (this.elementKey == null) {
                    this.elementKey = QName.of(string);
                    return _IXMLObject.Signal.ELEMENT_KEY_CREATED;
                }
            }
            if (this.attributeKey == null) {
                // Closing tags take no attributes, so `</a b>` throws with a as the fragment.
                if (this.state == State.CLOSING_ELEMENT) {
                    throw newExceptionAtMark(newExceptionParameters().setOption("xml.closing.tag.attribute").setFragment(this.elementKey.toString()));
                }
                this.attributeKey = QName.of(string);
                return _IXMLObject.Signal.ATTRIBUTE_KEY_CREATED;
            } else {
                // Two names in a row without '=', as in `<a b c="1">`, throw.
                throw newExceptionAtMark(newExceptionParameters().setFragment(string));
            }
        }
        // Text content becomes a typed value object.
        return this.newObject(string, parameters);
    }
    protected int parseComment() {
        while (this.hasNext()) {
            if (this.peekNext() == '-') {
                // Consumes the whole '-->' and returns; reaching the end of input first throws an
                // unexpected-end error.
                if (_HandlerObject.equals(this.peekString(3), "-->")) {
                    this.seek(this.offset() + 3);
                    return 0;
                }
            }
            if (this.hasNextNewline()) this.nextNewline(); else this.next();
        }
        throw newException(newExceptionParameters().setUnexpectedEndOption());
    }
    protected String parseString(StringBoundaryChecker boundaryChecker) {
        // Characters collect in the buffer of manager(), and its content is returned. An escape
        // sequence is decoded before each boundary check.
        StringEscapeTransformer escapeTransformer = _IXMLObject.Signal.DEFAULT_ESCAPE_TRANSFORMER;
        whileloop:
        while (this.hasNext()) {
            if (escapeTransformer.tryUnescape(this.manager(), this).isPresent()) continue whileloop;
            if (!boundaryChecker.tryParse(this).isPresent()) {
                this.manager().append(this.hasNextNewline() ? this.nextNewline() : this.next());
                continue whileloop;
            }
            // CDATA sections are read verbatim, without unescaping
            if (this.state == State.DEFAULT) {
                // At a boundary in text, a CDATA start switches to verbatim reading with no escape
                // decoding, and `]]>` switches back. Text and adjacent CDATA sections therefore
                // join into one string.
                if (_HandlerObject.equals(this.peekString(9), "<![CDATA[")) {
                    this.seek(this.offset() + 9);
                    this.state = State.CDATA;
                    boundaryChecker = _IXMLObject.Signal.CDATA_BOUNDARY_CHECKER;
                    escapeTransformer = StringEscapeTransformer.empty();
                    continue whileloop;
                }
            } else if (this.state == State.CDATA) {
                if (_HandlerObject.equals(this.peekString(3), "]]>")) {
                    this.seek(this.offset() + 3);
                    this.state = State.DEFAULT;
                    boundaryChecker = _IXMLObject.Signal.DEFAULT_BOUNDARY_CHECKER;
                    escapeTransformer = _IXMLObject.Signal.DEFAULT_ESCAPE_TRANSFORMER;
                    continue whileloop;
                } else {
                    // A boundary inside CDATA that is not `]]>` is kept as a literal character.
                    this.manager().append(this.next());
                    continue whileloop;
                }
            }
            // Any other boundary ends the string and leaves the boundary character unread.
            break whileloop;
        }
        return this.manager().toString();
    }
    protected void putAllAttributes(_IXMLObject target) {
        // Clearing the table keeps one tag's attributes from reaching the next object.
        this.attributesTable.forEachNut(target::putAttribute);
        this.attributesTable.clear();
    }
    protected QName popProcessorKey() {
        QName processorKey = this.processorKey;
        this.processorKey = null;
        return processorKey;
    }
    protected int parseProcessor(_IXMLObject._IReader.Parameters parameters) {
        // The instruction state is reset before the target is built, so the following tag starts
        // clean.
        QName processorKey = this.popProcessorKey();
        this.processor = false;
        this.state = State.DEFAULT;
        _IXMLObject target;
        this.putAllAttributes(target = this.newSProcessor(parameters).setIdentifier(processorKey));
        this.next();
        // Only instructions keyed QName.NUT steer object creation, and their type attribute must
        // be between 0 and 8.
        if (_HandlerObject.equals(processorKey, QName.NUT)) {
            this.throwIfIllegalProcessorType();
            // an empty array has no content, so it is created right away
            if (_ISObject.isArrayType(_HandlerInteger.parseInteger(target.findAttribute("type"))) && _HandlerInteger.parseInteger(target.findAttribute("count")) == 0) {
                // The array takes its name from its name attribute. It is built at once and closed
                // with EXIT_OBJECT because no content follows.
                this.elementKey = QName.of(target.findAttribute("name"));
                this.pollTarget();
                this.newSArray(parameters);
                return _IXMLObject.Signal.OBJECT_CREATED | _IXMLObject.Signal.EXIT_OBJECT;
            } else {
                // Any other nut processor waits in the queue for the element's content or next
                // tag.
                this.processors.add(target);
            }
        }
        this.pollTarget();
        return 0;
    }
    protected void throwIfIllegalProcessorType() {
        final String type = this.peekLastTarget().findAttribute("type");
        try {
            // A missing, non-numeric or out-of-range type fails the check, for example "9". A
            // parse exception is swallowed so that it ends in the same error at the mark.
            if (Optional.ofNullable(type).map(_L_HandlerInteger::valueOf).filter(ComparablePredicateBuilder.betweenClosed(0, 8)).isPresent()) return ;
        } catch (Exception e) {
            _Handler.idle();
        }
        throw this.newExceptionAtMark(this.newExceptionParameters().setOption("xml.unexpected.nut.processor.type").setFragment(type));
    }
    protected int newObjectFromProcessors(_IXMLObject._IReader.Parameters parameters) {
        int signalToAdd = 0;
        // Walks the processor targets. Without a strategy, the type gives an empty default: 0 and
        // 8 an object (0 also adds bit 0x1000000), 1 empty, 2 false, 3 and 4 zero, 5 an empty
        // string, 6 empty data, and 7 only array signals. With a strategy, no value is built here.
        do {
            final String strategy = this.peekTarget().findAttribute("strategy");
            final int processorType = _HandlerInteger.parseInteger(this.peekTarget().findAttribute("type"));
            if (_HandlerString.isEmpty(strategy)) {
                switch (processorType) {
                    case 0: {
                        this.newSObject(parameters);
                        signalToAdd |= 0x1000000;
                    } break;
                    case 1: {
                        this.newSEmpty("", parameters);
                    } break;
                    case 2: {
                        this.newSBoolean("false", parameters);
                    } break;
                    case 3: {
                        this.newSInteger("0", parameters);
                    } break;
                    case 4: {
                        this.newSDecimal("0", parameters);
                    } break;
                    case 5: {
                        this.newSString("", parameters);
                    } break;
                    case 6: {
                        this.newSData("", parameters);
                    } break;
                    case 7: {
                        signalToAdd |= _IXMLObject.Signal.ARRAY_CREATED | _IXMLObject.Signal.ARRAY_ELEMENT_CREATED;
                    } break;
                    case 8: {
                        this.newSObject(parameters);
                    } break;
                }
            }
            // A non-array type ends the walk: the top target is popped and replaces the target at
            // index 0.
            if (!_ISObject.isArrayType(processorType)) {
                this.replaceTarget(0, this.popTarget());
                return signalToAdd;
            }
            // An array processor is polled off. If no target is left, a plain object receives the
            // buffered attributes; if the next target is another processor, the loop repeats for
            // it.
            this.pollTarget();
            if (this.hasNoTargets()) {
                this.newSObject(parameters);
                this.putAllAttributes(this.peekLastTarget());
                return signalToAdd;
            }
            if (this.peekTarget().isProcessor()) continue;
            return signalToAdd;
        } while (true);
    }
    protected int newObject(String string, _IXMLObject._IReader.Parameters parameters) {
        // The last queued processor's strategy shapes the text, and with none the text is trimmed.
        // Type checks then run in the order integer, decimal, boolean, string, so "12" becomes an
        // integer and "1.5" a decimal.
        string = (this.processors.isEmpty() ? XMLStrategy.TRIM : XMLStrategy.from(this.processors.last().findAttribute("strategy"))).operator().exec(string);
        if (this.isInteger(string)) {
            this.newSInteger(string, parameters);
        } else if (this.isDecimal(string)) {
            this.newSDecimal(string, parameters);
        } else if (this.isBoolean(string)) {
            this.newSBoolean(string, parameters);
        } else {
            this.newSString(string, parameters);
        }
        // Passing true tells newObject that a value object already exists.
        return this.newObject(true, parameters);
    }
    protected int newObject(boolean preventNewObject, _IXMLObject._IReader.Parameters parameters) {
        int signalToAdd = 0;

        _IXMLObject target = null;

        if (this.processors.nonEmpty()) {
            // The just-built value is lifted off so that queued processors are added as targets
            // beneath it, then it is put back on top.
            if (preventNewObject) target = this.popTarget();
            this.processors.forEachNut(this::addTarget);
            this.processors.clear();
            if (preventNewObject) this.addTarget(target);
        }
        // When peekTarget is a processor, its type decides the object. Otherwise a plain object is
        // created unless a value already was, and the buffered attributes go to the last target.
        if (_IXMLObject.isProcessorFrom(this.peekTarget())) {
            signalToAdd |= this.newObjectFromProcessors(parameters);
        } else {
            if (!preventNewObject) this.newSObject(parameters);
            this.putAllAttributes(this.peekLastTarget());
        }
        // If the element name equals the previous one while nesting has just dropped, the object
        // is marked as an array element.
        if (_HandlerObject.equals(this.lastElementKey, this.elementKey) && this.lastLevel > this.level) signalToAdd |= _IXMLObject.Signal.ARRAY_ELEMENT_CREATED;
        signalToAdd |= _IXMLObject.Signal.OBJECT_CREATED;
        return signalToAdd;
    }
}
