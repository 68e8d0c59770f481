package nut.java.portable.lib.common.shell.windows;

import nut.java.portable.lib.common.core._IStringIterator;
import nut.java.portable.lib.common.shell.core.CommonCPBReader;
import nut.java.portable.lib.common.text.StringBoundaryChecker;

/**
 * Reads a PowerShell command line into the builders of a composite process builder: each {@link #parse} reads
 * one argument of the current builder, or one separator ({@code ;}, new line, and {@code &}, {@code |} when plain)
 * that ends it with {@link WindowsPowerShellCPBSignal#EXIT_OBJECT}. A plain line keeps its escapes and its groups
 * ({@code $(..)}, {@code @{..}} ...) as written; an expanded line gives the arguments that PowerShell would.
 */
public class WindowsPowerShellCPBReader extends CommonCPBReader {

    public WindowsPowerShellCPBReader(_IStringIterator iterator, boolean plain) {
        super(iterator, plain, WindowsPowerShellCPBSignal.EXIT_OBJECT, WindowsPowerShellCPBSignal.OBJECT_CREATED, "\n\r;", "#", '`',
                plain ? WindowsPowerShellCPBSignal.DEFAULT_PLAIN_BOUNDARY_CHECKER : WindowsPowerShellCPBSignal.DEFAULT_EXPANDED_BOUNDARY_CHECKER,
                plain ? WindowsPowerShellCPBSignal.DEFAULT_PLAIN_ESCAPE_TRANSFORMER : WindowsPowerShellCPBSignal.DEFAULT_EXPANDED_ESCAPE_TRANSFORMER,
                WindowsPowerShellCPBSignal.DOUBLE_QUOTE_BOUNDARY_CHECKER,
                plain ? WindowsPowerShellCPBSignal.DOUBLE_QUOTE_PLAIN_ESCAPE_TRANSFORMER : WindowsPowerShellCPBSignal.DOUBLE_QUOTE_EXPANDED_ESCAPE_TRANSFORMER,
                WindowsPowerShellCPBSignal.SINGLE_QUOTE_BOUNDARY_CHECKER,
                plain ? WindowsPowerShellCPBSignal.SINGLE_QUOTE_PLAIN_ESCAPE_TRANSFORMER : WindowsPowerShellCPBSignal.SINGLE_QUOTE_EXPANDED_ESCAPE_TRANSFORMER);
    }

    @Override
    protected StringBoundaryChecker closingChecker(char opening) {
        switch (opening) {
            case '(':
                return WindowsPowerShellCPBSignal.OPENING_ROUND_BRACKET_BOUNDARY_CHECKER;
            case '[':
                return WindowsPowerShellCPBSignal.OPENING_SQUARE_BRACKET_BOUNDARY_CHECKER;
            case '{':
                return WindowsPowerShellCPBSignal.OPENING_CURLY_BRACKET_BOUNDARY_CHECKER;
            default:
                return null;
        }
    }
}
