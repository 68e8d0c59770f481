/*
 * Defines the contract for a TOML object tree whose nodes can be marked for inline syntax. Reader
 * hooks walk keys through coordinators and track nesting levels. Writer parameters carry the
 * parent key across copies, and each with... method returns a copy as an anonymous subclass
 * overriding one accessor. Signal holds the checkers that end bare tokens and the escape
 * transformers for basic, literal and multiline strings. The static helpers use these to build
 * quoted strings, triple-quoted strings, and keys that stay bare only when nothing in them needs
 * quoting.
 */
package nut.java.portable.lib.common.serialize.toml;

import nut.java.portable.lib.common.core._Helper;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.lite.io.core._L_IOutWriter;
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
import nut.java.portable.lib.common.util.collection.core._IOrderedSet;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.lib.common.util.map.handler._HandlerMap;
import nut.java.portable.lib.common.util.outer.string._HandlerStringFull;
import nut.java.portable.lib.common.util.regex.Pattern;
import nut.java.portable.reflect.common.AccessPoint;

public interface _ITOMLObject extends _ITypedSObject<_ITOMLObject> {

  interface _IReader extends _ITypedSObject._IReader<_ITOMLObject, _ITOMLObject, _IReader.Parameters> {

    TOMLKey.Coordinator nextKeyCoordinator();

    TOMLKey.Coordinator firstKeyCoordinator();

    boolean hasRemainingKey();

    @AccessPoint
    void increaseLevel();

    @AccessPoint
    void decreaseLevel();

    void throwIfIllegalState();

    NutParseException.Parameters newDuplicatedKeyExceptionParameters();

    @AccessPoint
    NutParseException.Parameters newKeysExceptionParameters();

    class Parameters extends _ITypedSObject._IReader.Parameters<_ITOMLObject, _ITOMLObject, _IReader.Parameters> {

      /**
       * Returns the reader's Parameters type so the copy keeps every other setting and overrides
       * parent() only.
       */
      @Override
      public _IReader.Parameters withParent(_ITOMLObject parent) {
        return new _IReader.Parameters(this) {
          @Override
          public _ITOMLObject parent() {
            return parent;
          }
        };
      }

      public Parameters(_IReader.Parameters parameters) {
        super(parameters);
      }

      public Parameters(boolean cache, int defaultTypeValue, _IReadOption... options) {
        super(cache, defaultTypeValue, 0, null, _HandlerCollection.asOrderedSet(options));
      }

      /**
       * True only when a parent exists and that parent was set to inline syntax, so a read with no
       * parent is never inline.
       */
      public boolean isInlineSyntax() {
        return parent() != null && parent().getInlineSyntax();
      }

    }

  }

  interface _IWriter extends _IStringWriter<_ITOMLObject, _L_IOutWriter, _IWriter.Parameters, Integer> {

    class Parameters extends _IStringWriter.Parameters<_ITOMLObject, Parameters> {

      /**
       * Carried across copies: the copy constructor reads parentKey(), so a key set by
       * withParentKey stays in any later copy as a plain field.
       */
      private final String parentKey;

      public Parameters withParentKey(String parentKey) {
        return new Parameters(this) {
          @Override
          public String parentKey() {
            return parentKey;
          }
        };
      }

      @Override
      public Parameters withParent(_ITOMLObject parent) {
        return new Parameters(this) {
          @Override
          public _ITOMLObject parent() {
            return parent;
          }
        };
      }

      @Override
      public Parameters withAddedOptions(_IWriteOption... options) {
        // Computed once, before the copy is built, so the override returns the same set on every
        // call.
        _IOrderedSet<_IWriteOption> optionSet = computeAddedOptions(options);
        return new Parameters(this) {
          @Override
          public _IOrderedSet<_IWriteOption> optionSet() {
            return optionSet;
          }
        };
      }

      public Parameters(Parameters parameters) {
        super(parameters);
        parentKey = parameters.parentKey();
      }

      public Parameters(_IWriteOption... options) {
        // A new writer starts with no parent key.
        super(0, null, _HandlerCollection.asOrderedSet(options), _HandlerMap.factory().newHashMap());
        parentKey = null;
      }

      public String parentKey() {
        return parentKey;
      }

    }

    static String toToken(String s) {
      // Uses the basic-string transformer; callers add any surrounding quotes themselves.
      return toToken(s, Signal.DEFAULT_ESCAPE_TRANSFORMER);
    }

    static String toToken(String s, StringEscapeTransformer transformer) {
      return transformer.escape(s);
    }

  }

  class Signal extends _Helper implements _IStringReader._ISignal {

    public static final int EXIT_OBJECT = 1;

    public static final int KEY_CREATED = 1024;

    public static final int OBJECT_CREATED = 2097152;

    /**
     * Characters that stop a key from staying bare: hash, comma, equals, backslash, square
     * brackets and braces.
     */
    public static final Pattern SPECIAL_CHARACTERS_PATTERN = Pattern.compile("[#,=\\\\\\[\\]{}]");

    /**
     * Ends a bare value at whitespace, a quote, a comma, an equals sign, a closing bracket or a
     * closing brace.
     */
    public static final StringBoundaryChecker DEFAULT_BOUNDARY_CHECKER = StringBoundaryChecker.of(new _IBoundaryInstruction[]{
        BoundaryInstructions.pattern(Pattern.compile("[\t\n\f\r \"',=\\]}]"))});

    /**
     * Adds the dot to the default boundaries, so a bare key token stops at each dot.
     */
    public static final StringBoundaryChecker KEY_BOUNDARY_CHECKER = StringBoundaryChecker.of(new _IBoundaryInstruction[]{
        BoundaryInstructions.pattern(Pattern.compile("[\t\n\f\r \"',.=\\]}]"))});

    public static final StringEscapeTransformer DEFAULT_ESCAPE_TRANSFORMER = StringEscapeTransformer.of(new _IEscapeInstruction[]{
        EscapeInstructions.string("\t", "\\t"),
        EscapeInstructions.string("\n", "\\n"),
        EscapeInstructions.string("\f", "\\f"),
        EscapeInstructions.string("\r", "\\r"),
        EscapeInstructions.string("\"", "\\\""),
        EscapeInstructions.codePointPattern(0xffff, Pattern.compile("\\\\u([0-9a-fA-F]{4})"), "\\u%04X"),
        EscapeInstructions.codePointPattern(0x10ffff, Pattern.compile("\\\\U([0-9a-fA-F]{8})"), "\\U%08X"),
        EscapeInstructions.illegalSymbolCodePointPattern(Pattern.compile("\\\\[uU]")),
        EscapeInstructions.invalidSymbolPatternWithoutMatch(Pattern.NEWLINE, "unexpected.newline"),
        EscapeInstructions.string("\\", "\\\\"),
        EscapeInstructions.invalidSymbolPatternWithMatch(Pattern.ESCAPE_SEQUENCE)});

    /**
     * Only the single quote is escaped here.
     */
    public static final StringEscapeTransformer LITERAL_ESCAPE_TRANSFORMER = StringEscapeTransformer.of(new _IEscapeInstruction[]{
        EscapeInstructions.string("'", "\\'")});

    /**
     * Unlike the default transformer, this one has no newline entries, and a backslash followed by
     * whitespace has its own pattern rule.
     */
    public static final StringEscapeTransformer MULTILINE_ESCAPE_TRANSFORMER = StringEscapeTransformer.of(new _IEscapeInstruction[]{
        EscapeInstructions.string("\"", "\\\""),
        EscapeInstructions.symbolPattern(Pattern.compile("\\\\\\s+((?!\\s))")),
        EscapeInstructions.codePointPattern(0xffff, Pattern.compile("\\\\u([0-9a-fA-F]{4})"), "\\u%04X"),
        EscapeInstructions.codePointPattern(0x10ffff, Pattern.compile("\\\\U([0-9a-fA-F]{8})"), "\\U%08X"),
        EscapeInstructions.illegalSymbolCodePointPattern(Pattern.compile("\\\\[uU]")),
        EscapeInstructions.string("\\", "\\\\")});

    @AccessPoint
    protected Signal() {
    }

  }

  boolean getInlineSyntax();

  _ITOMLObject setInlineSyntax(boolean inlineSyntax);

  static boolean isNullString(String s) {
    return _HandlerObject.equals("null", s) || _HandlerObject.equals("~", s);
  }

  /**
   * Always wraps the text in double quotes, e.g. a value holding a tab comes out with \t between
   * the quotes.
   */
  static String toSimpleTomlString(String s) {
    return "\"" + _IWriter.toToken(s) + "\"";
  }

  static String toMultilineTomlString(String s, StringEscapeTransformer transformer) {
    // Opens with three quotes and a platform newline, then the escaped text, and closes with three
    // quotes right after the text.
    return "\"\"\"" + _HandlerString.newline() + _IWriter.toToken(s, transformer) + "\"\"\"";
  }

  // Bare keys are used only when nothing in them needs quoting.
  static String toSimpleTomlKeyString(String s) {
    // Example: "name" stays bare, while "a.b", "true", "" and "café" come back double-quoted
    // through toSimpleTomlString.
    if (_HandlerString.length(s) != 0
            && !_HandlerStringFull.containsNonAscii(s)
            && !Signal.SPECIAL_CHARACTERS_PATTERN.matcher(s).find()
            && !_HandlerString.contains(s, '.')
            && !_HandlerString.contains(s, '|')
            && !_HandlerString.contains(s, '&')
            && !_HandlerString.contains(s, '\n')
            && !_HandlerString.contains(s, '\r')
            && !_HandlerString.contains(s, '\t')
            && !_HandlerString.contains(s, '\f')
            && !_HandlerString.contains(s, ' ')
            && !_HandlerString.contains(s, '"')
            && !_HandlerString.contains(s, '\'')
            && !_HandlerObject.equals(s, "null")
            && !_HandlerObject.equals(s, "~")
            && !_HandlerObject.equals(s, "false")
            && !_HandlerObject.equals(s, "true")) {
      return _IWriter.toToken(s);
    }
    return toSimpleTomlString(s);
  }

  boolean isTableApplicable();

  _ITOMLObject applyInlineSyntax(boolean inlineSyntax);

  /**
   * The default returns this object unchanged and does not touch the reader.
   */
  default _ITOMLObject readFrom(_IReader reader, _IReader.Parameters parameters) {
    return this;
  }

  default void writeTo(_IWriter writer, _IWriter.Parameters parameters) {
    // Clears the parent before handing off, so the writer treats this object as having no parent.
    writer.write(this, parameters.withParent(null));
  }

}
