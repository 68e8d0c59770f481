/*
 * Defines the contract for an nginx-style configuration tree, plus static helpers that turn names
 * and values into its text form. Writer parameters are never changed in place: each with... method
 * returns a copy as an anonymous subclass that overrides one accessor. The opening and closing
 * directive helpers use the parent and node type values to choose the output form. A node writes
 * as a bare name, as a name followed by a value and a semicolon, or as a braced block.
 * toNginxString quotes and escapes values through the shared Signal transformer.
 */
package nut.java.portable.lib.common.serialize.nginx;

import nut.java.portable.lib.common.core._Helper;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.lite.io.core._L_IOutWriter;
import nut.java.portable.lib.common.serialize.core._ISObject;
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
import nut.java.portable.lib.common.util.collection.core._IOrderedSet;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;
import nut.java.portable.lib.common.util.map.handler._HandlerMap;
import nut.java.portable.lib.common.util.outer.string._HandlerStringFull;
import nut.java.portable.lib.common.util.regex.Pattern;
import nut.java.portable.reflect.common.AccessPoint;

public interface _INGINXObject extends _ITypedSObject<_INGINXObject> {

  /**
   * Directive name that toDirectiveName returns when a writer has no name and its parent is not an
   * array.
   */
  String ROOT = "nginx";

  interface _IReader extends _ITypedSObject._IReader<_INGINXObject, _INGINXObject, _IReader.Parameters> {
    String popKey();

    String popLastKey();

    @AccessPoint
    int addKey(String key);

    boolean hasExitState();

    class Parameters extends _ITypedSObject._IReader.Parameters<_INGINXObject, _INGINXObject, Parameters> {

      public Parameters(boolean cache, int defaultTypeValue, _IReadOption... options) {
        super(cache, defaultTypeValue, 0, null, _HandlerCollection.asOrderedSet(options));
      }

    }

  }

  interface _IWriter extends _IStringWriter<_INGINXObject, _L_IOutWriter, _IWriter.Parameters, Integer> {

    class Parameters extends _IStringWriter.Parameters<_INGINXObject, Parameters> {

      /**
       * Set once in each constructor; the copy constructor reads it through name(), so a name
       * given by withName is stored as a plain field in any later copy.
       */
      private final String name;

      public Parameters withName(String name) {
        // The anonymous subclass overrides name() only while the field keeps the copied value, so
        // code in this class must call name() to see the new name, as toDirectiveName does.
        return new Parameters(this) {
          @Override
          public String name() {
            return name;
          }
        };
      }

      @Override
      public Parameters withLevelDelta(int delta) {
        return new Parameters(this) {
          @Override
          public int level() {
            // Adds the delta to the level the base class reports for this copy, e.g. a level of 2
            // with delta -1 gives 1.
            return super.level() + delta;
          }
        };
      }

      @Override
      public Parameters withParent(_INGINXObject parent) {
        return new Parameters(this) {
          @Override
          public _INGINXObject parent() {
            return parent;
          }
        };
      }

      @Override
      public Parameters withRemovedOptions(_IWriteOption... options) {
        // Computed once, before the copy is built, so the override returns the same set on every
        // call.
        _IOrderedSet<_IWriteOption> optionSet = computeRemovedOptions(options);
        return new Parameters(this) {
          @Override
          public _IOrderedSet<_IWriteOption> optionSet() {
            return optionSet;
          }
        };
      }

      public Parameters(Parameters parameters) {
        super(parameters);
        name = parameters.name();
      }

      public Parameters(String name, _IWriteOption... options) {
        super(0, null, _HandlerCollection.asOrderedSet(options), _HandlerMap.factory().newHashMap());
        this.name = name;
      }

      public String name() {
        return name;
      }

      /**
       * Example: a writer with no name and no parent gives "nginx", a nameless writer whose parent
       * is an array gives null, and a named writer gives its name unquoted.
       */
      public String toDirectiveName() {
        if (name() == null && !_ISObject.isArrayFrom(parent()))
          return ROOT;
        return name();
      }

    }

    /**
     * Replaces tabs, newlines, form feeds, carriage returns, double quotes and backslashes with
     * backslash sequences, and adds no surrounding quotes.
     */
    static String toToken(String s) {
      return Signal.ESCAPE_TRANSFORMER.escape(s);
    }

  }

  class Signal extends _Helper implements _IStringReader._ISignal {

    public static final int EXIT_OBJECT = 1;

    public static final int KEY_CREATED = 1024;

    public static final int OBJECT_CREATED = 2097152;

    public static final int ARRAY_CREATED = 4194304;

    public static final int ARRAY_ELEMENT_CREATED = 8388608;

    /**
     * Finding any one of these characters makes toNginxString quote the value.
     */
    public static final Pattern SPECIAL_CHARACTERS_PATTERN = Pattern.compile("[#;{}]");

    /**
     * Marks where an unquoted token ends: at whitespace, a semicolon or a closing brace.
     */
    public static final StringBoundaryChecker BOUNDARY_CHECKER = StringBoundaryChecker.of(new _IBoundaryInstruction[]{
        BoundaryInstructions.pattern(Pattern.compile("[\t\n\f\r ;}]"))});

    public static final StringEscapeTransformer ESCAPE_TRANSFORMER = StringEscapeTransformer.of(new _IEscapeInstruction[]{
        EscapeInstructions.string("\t", "\\t"),
        EscapeInstructions.string("\n", "\\n"),
        EscapeInstructions.string("\f", "\\f"),
        EscapeInstructions.string("\r", "\\r"),
        EscapeInstructions.string("\"", "\\\""),
        EscapeInstructions.string("\\", "\\\\"),
        EscapeInstructions.invalidSymbolPatternWithoutMatch(Pattern.NEWLINE, "unexpected.newline"),
        EscapeInstructions.invalidSymbolPatternWithMatch(Pattern.ESCAPE_SEQUENCE)});

    @AccessPoint
    protected Signal() {
    }

  }

  String getIdentifier();

  _INGINXObject setIdentifier(String identifier);

  /**
   * Treats both "null" and "~" as the null literal, the same two words toNginxString quotes so
   * they stay plain text.
   */
  static boolean isNullString(String s) {
    return _HandlerObject.equals("null", s) || _HandlerObject.equals("~", s);
  }

  // Quotes the value whenever it could be mistaken for syntax or a reserved literal.
  static String toNginxString(String s, boolean formatNumeric) {
    // Example: "" becomes "\"\"", "a b" becomes "\"a b\"", and "42" is quoted only when
    // formatNumeric is true.
    if (_HandlerString.length(s) == 0
        || Signal.SPECIAL_CHARACTERS_PATTERN.matcher(s).find()
        || _HandlerString.contains(s, '\n')
        || _HandlerString.contains(s, '\r')
        || _HandlerString.contains(s, '\t')
        || _HandlerString.contains(s, '\f')
        || _HandlerString.contains(s, ' ')
        || _HandlerString.contains(s, '"')
        || _HandlerString.contains(s, '\'')
        || _HandlerObject.equals(s, "null")
        || _HandlerObject.equals(s, "~")
        || _HandlerObject.equals(s, "false")
        || _HandlerObject.equals(s, "true")
        || (formatNumeric && _HandlerStringFull.isNumeric(s))) {
      return "\"" + _IWriter.toToken(s) + "\"";
    }
    return s;
  }

  static String toOpeningNginxDirective(String name, int parentTypeValue, int typeValue, _IWriter.Parameters parameters) {
    final String prefix;
    // Indentation is added only in pretty mode, for a named node whose parent type is not null;
    // otherwise the line starts with no prefix.
    if (parameters.containsPrettyOption() && !_ISObject.isNullType(parentTypeValue) && name != null) {
      prefix = parameters.currentPrefix(true);
    } else {
      prefix = "";
    }
    if (name != null)
      name = toNginxString(name, false);
    else {
      name = "";
      // A nameless node under a null parent type returns an empty string, with no brace or
      // trailing space.
      if (_ISObject.isNullType(parentTypeValue))
        return name;
    }
    // For the name "server", an array type gives "server", a simple type gives "server " and any
    // other type gives "server {".
    if (_ISObject.isArrayType(typeValue))
      return prefix + name;
    if (_ISObject.isSimpleObjectType(typeValue))
      return prefix + name + " ";
    return prefix + name + " {";
  }

  static String toClosingNginxDirective(boolean optional, int typeValue, _IWriter.Parameters parameters) {
    final String prefix = parameters.currentPrefix(false);
    // Simple values end with ";" unless optional, in which case nothing is written; other types
    // close with the current prefix and "}".
    if (_ISObject.isSimpleObjectType(typeValue)) {
      return optional ? "" : ";";
    }
    return prefix + "}";
  }

  static String toClosingNginxDirective(int typeValue, _IWriter.Parameters parameters) {
    return toClosingNginxDirective(false, typeValue, parameters);
  }

  String singleIdentifier();

  _INGINXObject singleChild();

  _INGINXObject toArray();

  String toString(String indent, _IWriteOption... options);

  String toPrettyString(String indent, _IWriteOption... options);

  @AccessPoint
  void writeTo(_L_IOutWriter out, String indent, _IWriteOption... options);

  /**
   * The default returns this object unchanged and does not touch the reader.
   */
  default _INGINXObject readFrom(_IReader reader, _IReader.Parameters parameters) {
    return this;
  }

  default void writeTo(_IWriter writer, _IWriter.Parameters parameters) {
    // Clears the parent before handing off, so with no name set toDirectiveName gives ROOT.
    writer.write(this, parameters.withParent(null));
  }

}
