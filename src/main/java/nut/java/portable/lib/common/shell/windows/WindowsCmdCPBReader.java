package nut.java.portable.lib.common.shell.windows;

import nut.java.portable.lib.common.core._IStringIterator;
import nut.java.portable.lib.common.shell.core.CommonCPBReader;
import nut.java.portable.lib.common.text.StringBoundaryChecker;

/**
 * Reads a cmd command line into the builders of a composite process builder: each {@link #parse} reads one
 * argument of the current builder, or one separator (new line, and {@code &}, {@code |} when plain) that ends it
 * with {@link WindowsCmdCPBSignal#EXIT_OBJECT}. A plain line keeps its escapes and its groups {@code (..)} as
 * written; an expanded line gives the arguments that cmd would. Cmd has no single quotes and no comments.
 */
public class WindowsCmdCPBReader extends CommonCPBReader {

    public WindowsCmdCPBReader(_IStringIterator iterator, boolean plain) {
        super(iterator, plain, WindowsCmdCPBSignal.EXIT_OBJECT, WindowsCmdCPBSignal.OBJECT_CREATED, "\n\r", "", '^',
                plain ? WindowsCmdCPBSignal.DEFAULT_PLAIN_BOUNDARY_CHECKER : WindowsCmdCPBSignal.DEFAULT_EXPANDED_BOUNDARY_CHECKER,
                plain ? WindowsCmdCPBSignal.DEFAULT_PLAIN_ESCAPE_TRANSFORMER : WindowsCmdCPBSignal.DEFAULT_EXPANDED_ESCAPE_TRANSFORMER,
                WindowsCmdCPBSignal.DOUBLE_QUOTE_BOUNDARY_CHECKER,
                plain ? WindowsCmdCPBSignal.DOUBLE_QUOTE_PLAIN_ESCAPE_TRANSFORMER : WindowsCmdCPBSignal.DOUBLE_QUOTE_EXPANDED_ESCAPE_TRANSFORMER,
                null, null);
    }

    @Override
    protected StringBoundaryChecker closingChecker(char opening) {
        return opening == '(' ? WindowsCmdCPBSignal.OPENING_ROUND_BRACKET_BOUNDARY_CHECKER : null;
    }
}
