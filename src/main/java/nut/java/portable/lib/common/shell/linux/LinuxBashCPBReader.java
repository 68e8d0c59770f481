package nut.java.portable.lib.common.shell.linux;

import nut.java.portable.lib.common.core._IStringIterator;
import nut.java.portable.lib.common.shell.core.CommonCPBReader;
import nut.java.portable.lib.common.text.StringBoundaryChecker;

/**
 * Reads a bash command line into the builders of a composite process builder: each {@link #parse} reads one
 * argument of the current builder, or one separator ({@code ;}, new line, and {@code &}, {@code |} when plain)
 * that ends it with {@link LinuxBashCPBSignal#EXIT_OBJECT}. A plain line keeps its escapes and its groups
 * ({@code $(..)}, {@code `..`} ...) as written; an expanded line gives the arguments that bash would.
 */
public class LinuxBashCPBReader extends CommonCPBReader {

  public LinuxBashCPBReader(_IStringIterator iterator, boolean plain) {
    super(iterator, plain, LinuxBashCPBSignal.EXIT_OBJECT, LinuxBashCPBSignal.OBJECT_CREATED, "\n\r;", "#", '\\',
            plain ? LinuxBashCPBSignal.DEFAULT_PLAIN_BOUNDARY_CHECKER : LinuxBashCPBSignal.DEFAULT_EXPANDED_BOUNDARY_CHECKER,
            plain ? LinuxBashCPBSignal.DEFAULT_PLAIN_ESCAPE_TRANSFORMER : LinuxBashCPBSignal.DEFAULT_EXPANDED_ESCAPE_TRANSFORMER,
            LinuxBashCPBSignal.DOUBLE_QUOTE_BOUNDARY_CHECKER,
            plain ? LinuxBashCPBSignal.DOUBLE_QUOTE_PLAIN_ESCAPE_TRANSFORMER : LinuxBashCPBSignal.DOUBLE_QUOTE_EXPANDED_ESCAPE_TRANSFORMER,
            LinuxBashCPBSignal.SINGLE_QUOTE_BOUNDARY_CHECKER,
            plain ? LinuxBashCPBSignal.SINGLE_QUOTE_PLAIN_ESCAPE_TRANSFORMER : LinuxBashCPBSignal.SINGLE_QUOTE_EXPANDED_ESCAPE_TRANSFORMER);
  }

  @Override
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
}
