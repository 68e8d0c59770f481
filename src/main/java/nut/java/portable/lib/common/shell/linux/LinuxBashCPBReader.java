package nut.java.portable.lib.common.shell.linux;

import java.util.TreeMap;

import nut.java.portable.lib.common.core._IStringIterator;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.shell.core.ShellWriteOption;
import nut.java.portable.lib.common.shell.core._IProcessBuilder;
import nut.java.portable.lib.common.text.CommonStringReader;
import nut.java.portable.lib.common.text.StringBoundaryChecker;
import nut.java.portable.lib.common.text.StringEscapeTransformer;
import nut.java.portable.lib.common.text.TokenInstructions;
import nut.java.portable.lib.common.text._IReadOption;
import nut.java.portable.lib.common.text._IStringReader;
import nut.java.portable.lib.common.text._ITokenInstruction;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;

/**
 * Reads a bash command line into the builders of a composite process builder: each {@link #parse} reads one
 * argument of the current builder, or one separator ({@code ;}, new line, and {@code &}, {@code |} when plain)
 * that ends it with {@link LinuxBashCPBSignal#EXIT_OBJECT}. A plain line keeps its escapes and its groups
 * ({@code $(..)}, {@code `..`} ...) as written; an expanded line gives the arguments that bash would.
 */
public class LinuxBashCPBReader extends CommonStringReader<_IProcessBuilder, LinuxBashCPBReader.Parameters> {
  private final boolean plain;
  private final String separators;
  private final StringBoundaryChecker boundaryChecker;
  private final StringEscapeTransformer escapeTransformer;
  private final StringEscapeTransformer doubleQuoteEscapeTransformer;
  private final StringEscapeTransformer singleQuoteEscapeTransformer;
  private final TreeMap<_ITokenInstruction, _IAction<_IProcessBuilder, Parameters>> tokenTable = new TreeMap<>();

  public LinuxBashCPBReader(_IStringIterator iterator, boolean plain) {
    super(iterator);
    this.plain = plain;
    this.separators = plain ? "\n\r;&|" : "\n\r;";
    this.boundaryChecker = plain ?
            LinuxBashCPBSignal.DEFAULT_PLAIN_BOUNDARY_CHECKER : LinuxBashCPBSignal.DEFAULT_EXPANDED_BOUNDARY_CHECKER;
    this.escapeTransformer = plain ?
            LinuxBashCPBSignal.DEFAULT_PLAIN_ESCAPE_TRANSFORMER : LinuxBashCPBSignal.DEFAULT_EXPANDED_ESCAPE_TRANSFORMER;
    this.doubleQuoteEscapeTransformer = plain ?
            LinuxBashCPBSignal.DOUBLE_QUOTE_PLAIN_ESCAPE_TRANSFORMER : LinuxBashCPBSignal.DOUBLE_QUOTE_EXPANDED_ESCAPE_TRANSFORMER;
    this.singleQuoteEscapeTransformer = plain ?
            LinuxBashCPBSignal.SINGLE_QUOTE_PLAIN_ESCAPE_TRANSFORMER : LinuxBashCPBSignal.SINGLE_QUOTE_EXPANDED_ESCAPE_TRANSFORMER;
    for (char separator : separators.toCharArray()) {
      tokenTable.put(TokenInstructions.ofCharacter(separator), this::parseSeparator);
    }
    if (plain) {
      tokenTable.put(TokenInstructions.ofCharacter('<'), this::parseRedirect);
      tokenTable.put(TokenInstructions.ofCharacter('>'), this::parseRedirect);
    } else {
      tokenTable.put(TokenInstructions.ofCharacter('#'), this::parseComment);
    }
  }

  @Override
  public boolean exactMatch() {
    return true;
  }

  @Override
  public _IAction<_IProcessBuilder, Parameters> defaultAction() {
    return this::parseDefault;
  }

  @Override
  public TreeMap<_ITokenInstruction, _IAction<_IProcessBuilder, Parameters>> tokenTable() {
    return tokenTable;
  }

  @Override
  public String ignoredTokens() {
    return " \t";
  }

  /**
   * Skips the separators and blanks in a row; ends the current builder if it holds a command and more follows.
   */
  protected int parseSeparator(_IProcessBuilder target, Parameters parameters) {
    while (hasNext() && (isNextIgnoredToken() || _HandlerString.contains(separators, peekNext()))) {
      if (hasNextNewline()) {
        nextNewline();
      } else {
        next();
      }
    }
    return hasNext() && !target.command().isEmpty() ? LinuxBashCPBSignal.EXIT_OBJECT : LinuxBashCPBSignal.NO_OPERATION;
  }

  protected int parseRedirect(_IProcessBuilder target, Parameters parameters) {
    while (hasNext() && _HandlerString.contains("<>&", peekNext())) {
      appendNext();
    }
    target.command().add(manager().toString());
    return LinuxBashCPBSignal.OBJECT_CREATED;
  }

  protected int parseComment(_IProcessBuilder target, Parameters parameters) {
    while (hasNext() && !hasNextNewline()) {
      next();
    }
    return LinuxBashCPBSignal.NO_OPERATION;
  }

  protected int parseDefault(_IProcessBuilder target, Parameters parameters) {
    boolean quoted = false;
    StringBoundaryChecker closing;
    while (hasNext() && boundaryChecker.tryParse(this).isEmpty()) {
      if (LinuxBashCPBSignal.DOUBLE_QUOTE_BOUNDARY_CHECKER.tryParse(this).isPresent()) {
        quoted = parseQuoted(LinuxBashCPBSignal.DOUBLE_QUOTE_BOUNDARY_CHECKER, doubleQuoteEscapeTransformer, plain);
      } else if (LinuxBashCPBSignal.SINGLE_QUOTE_BOUNDARY_CHECKER.tryParse(this).isPresent()) {
        quoted = parseQuoted(LinuxBashCPBSignal.SINGLE_QUOTE_BOUNDARY_CHECKER, singleQuoteEscapeTransformer, false);
      } else if (plain && (closing = closingChecker(peekNext())) != null) {
        parseGroup(peekNext(), closing);
      } else if (escapeTransformer.tryUnescape(manager(), this).isEmpty()) {
        appendNext();
      }
    }
    if (!quoted && manager().isEmpty()) {
      return LinuxBashCPBSignal.NO_OPERATION;
    }
    target.command().add(manager().toString());
    return LinuxBashCPBSignal.OBJECT_CREATED;
  }

  /**
   * Reads a quoted part without its quotes. A plain double quote closes at its first quote, otherwise the
   * escapes go first (as {@code '\''}).
   */
  protected boolean parseQuoted(StringBoundaryChecker closing, StringEscapeTransformer transformer, boolean closingFirst) {
    next();
    while (hasNext()) {
      final boolean closes = closing.tryParse(this).isPresent();
      if (!(closes && closingFirst) && transformer.tryUnescape(manager(), this).isPresent()) {
        continue;
      }
      if (closes) {
        next();
        return true;
      }
      appendNext();
    }
    throw newException(newExceptionParameters().setUnexpectedEndOption());
  }

  /**
   * Reads a group as written, with its brackets, its nested groups of the same kind and its escapes.
   */
  protected void parseGroup(char opening, StringBoundaryChecker closing) {
    int depth = 0;
    appendNext();
    while (hasNext()) {
      final char c = peekNext();
      if (closing.tryParse(this).isPresent() && depth-- == 0) {
        appendNext();
        return;
      }
      depth += c == opening ? 1 : 0;
      appendNext();
      if (c == '\\' && hasNext()) {
        appendNext();
      }
    }
    throw newException(newExceptionParameters().setUnexpectedEndOption());
  }

  protected StringBoundaryChecker closingChecker(char opening) {
    switch (opening) {
      case '(':
        return LinuxBashCPBSignal.OPENING_ROUND_BRACKET_BOUNDARY_CHECKER;
      case '[':
        return LinuxBashCPBSignal.OPENING_SQUARE_BRACKET_BOUNDARY_CHECKER;
      case '{':
        return LinuxBashCPBSignal.OPENING_CURLY_BRACKET_BOUNDARY_CHECKER;
      case '`':
        return LinuxBashCPBSignal.BACK_QUOTE_BOUNDARY_CHECKER;
      default:
        return null;
    }
  }

  protected void appendNext() {
    if (hasNextNewline()) {
      manager().append(nextNewline());
    } else {
      manager().append(next());
    }
  }

  public static class Parameters extends _IStringReader.Parameters<_IProcessBuilder, Parameters> {
    public Parameters(_IReadOption... options) {
      super(0, null, _HandlerCollection.asOrderedSet(options));
    }

    public boolean isPlain() {
      return !optionSet().contains(ShellWriteOption.EXPANDED);
    }
  }
}
