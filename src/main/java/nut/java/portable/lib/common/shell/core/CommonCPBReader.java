package nut.java.portable.lib.common.shell.core;

import java.util.TreeMap;

import nut.java.portable.lib.common.core._IStringIterator;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.text.CommonStringReader;
import nut.java.portable.lib.common.text.StringBoundaryChecker;
import nut.java.portable.lib.common.text.StringEscapeTransformer;
import nut.java.portable.lib.common.text.TokenInstructions;
import nut.java.portable.lib.common.text._IReadOption;
import nut.java.portable.lib.common.text._IStringReader;
import nut.java.portable.lib.common.text._ITokenInstruction;
import nut.java.portable.lib.common.util.collection.handler._HandlerCollection;

/**
 * The base of the command-line readers: each {@link #parse} reads one argument of the current builder, or one
 * separator (and {@code &}, {@code |} when plain) that ends it with the shell's exit signal. A plain line keeps its
 * escapes, its redirections and its groups as written; an expanded line skips its comments and gives the arguments
 * that the shell would. The shell gives its signals, characters, checkers and transformers, and its groups by
 * {@link #closingChecker}.
 */
public abstract class CommonCPBReader extends CommonStringReader<_IProcessBuilder, CommonCPBReader.Parameters> {
    private final boolean plain;
    private final int exitObject;
    private final int objectCreated;
    private final String separators;
    private final char escape;
    private final StringBoundaryChecker boundaryChecker;
    private final StringEscapeTransformer escapeTransformer;
    private final StringBoundaryChecker doubleQuoteBoundaryChecker;
    private final StringEscapeTransformer doubleQuoteEscapeTransformer;
    private final StringBoundaryChecker singleQuoteBoundaryChecker;
    private final StringEscapeTransformer singleQuoteEscapeTransformer;
    private final TreeMap<_ITokenInstruction, _IAction<_IProcessBuilder, Parameters>> tokenTable = new TreeMap<>();

    /**
     * @param separators the separators of both kinds of line, to which a plain line adds {@code &} and {@code |}
     * @param comments the characters that open a comment in an expanded line
     * @param escape the character that escapes the next one in a group
     * @param singleQuoteBoundaryChecker null if the shell has no single quotes
     */
    protected CommonCPBReader(
            _IStringIterator iterator, boolean plain, int exitObject, int objectCreated,
            String separators, String comments, char escape,
            StringBoundaryChecker boundaryChecker, StringEscapeTransformer escapeTransformer,
            StringBoundaryChecker doubleQuoteBoundaryChecker, StringEscapeTransformer doubleQuoteEscapeTransformer,
            StringBoundaryChecker singleQuoteBoundaryChecker, StringEscapeTransformer singleQuoteEscapeTransformer) {
        super(iterator);
        this.plain = plain;
        this.exitObject = exitObject;
        this.objectCreated = objectCreated;
        this.separators = plain ? separators + "&|" : separators;
        this.escape = escape;
        this.boundaryChecker = boundaryChecker;
        this.escapeTransformer = escapeTransformer;
        this.doubleQuoteBoundaryChecker = doubleQuoteBoundaryChecker;
        this.doubleQuoteEscapeTransformer = doubleQuoteEscapeTransformer;
        this.singleQuoteBoundaryChecker = singleQuoteBoundaryChecker;
        this.singleQuoteEscapeTransformer = singleQuoteEscapeTransformer;
        for (char separator : this.separators.toCharArray()) {
            tokenTable.put(TokenInstructions.ofCharacter(separator), this::parseSeparator);
        }
        if (plain) {
            tokenTable.put(TokenInstructions.ofCharacter('<'), this::parseRedirect);
            tokenTable.put(TokenInstructions.ofCharacter('>'), this::parseRedirect);
        } else {
            for (char comment : comments.toCharArray()) {
                tokenTable.put(TokenInstructions.ofCharacter(comment), this::parseComment);
            }
        }
    }

    /**
     * Returns the checker of the closing bracket of a group that opens with the given character, or null.
     */
    protected abstract StringBoundaryChecker closingChecker(char opening);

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
        return hasNext() && !target.command().isEmpty() ? exitObject : _ISignal.NO_OPERATION;
    }

    protected int parseRedirect(_IProcessBuilder target, Parameters parameters) {
        while (hasNext() && _HandlerString.contains("<>&", peekNext())) {
            appendNext();
        }
        target.command().add(manager().toString());
        return objectCreated;
    }

    protected int parseComment(_IProcessBuilder target, Parameters parameters) {
        while (hasNext() && !hasNextNewline()) {
            next();
        }
        return _ISignal.NO_OPERATION;
    }

    protected int parseDefault(_IProcessBuilder target, Parameters parameters) {
        boolean quoted = false;
        StringBoundaryChecker closing;
        while (hasNext() && boundaryChecker.tryParse(this).isEmpty()) {
            if (doubleQuoteBoundaryChecker.tryParse(this).isPresent()) {
                quoted = parseQuoted(doubleQuoteBoundaryChecker, doubleQuoteEscapeTransformer, plain);
            } else if (singleQuoteBoundaryChecker != null && singleQuoteBoundaryChecker.tryParse(this).isPresent()) {
                quoted = parseQuoted(singleQuoteBoundaryChecker, singleQuoteEscapeTransformer, false);
            } else if (plain && (closing = closingChecker(peekNext())) != null) {
                parseGroup(peekNext(), closing);
            } else if (escapeTransformer.tryUnescape(manager(), this).isEmpty()) {
                appendNext();
            }
        }
        if (!quoted && manager().isEmpty()) {
            return _ISignal.NO_OPERATION;
        }
        target.command().add(manager().toString());
        return objectCreated;
    }

    /**
     * Reads a quoted part without its quotes. A plain double quote closes at its first quote, otherwise the
     * escapes go first (as bash's {@code '\''}).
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
            if (c == escape && hasNext()) {
                appendNext();
            }
        }
        throw newException(newExceptionParameters().setUnexpectedEndOption());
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
