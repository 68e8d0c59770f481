/*
 * Splits the input lazily: hasNext fetches at most one piece ahead into next, and next hands it
 * over and clears it, so the two calls can interleave freely. Each piece runs from the end of the
 * last match to the start of the following one, and count tracks the pieces fetched so far.
 * Setting index past the input's length marks that the last piece has been given.
 */
package nut.java.portable.lib.common.util.regex;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.exception.NutNoSuchElementException;
import nut.java.portable.lib.common.lock.NutLock;
import nut.java.portable.lib.common.util.iterator._IIterator;
import nut.java.portable.reflect.common.API;

/**
 * Iterates over the pieces that {@link Pattern#split(String, int)} gives, trailing empty strings kept:
 * a limit above zero caps the number of pieces, any other limit leaves it open.
 */
@API
public class MatcherIterator extends _Object implements _IIterator<String> {
    private final NutLock lock = new NutLock();
    private final String input;
    private final java.util.regex.Matcher matcher;
    private final int limit;
    private int index;
    private int count;
    private String next;

    public MatcherIterator(String input, Matcher matcher, int limit) {
        this.input = _HandlerObject.requireNonNull(input);
        this.matcher = _HandlerObject.requireNonNull(matcher).unbox();
        this.limit = limit;
    }

    @Override
    public NutLock getLock() {
        return lock;
    }

    @Override
    public boolean hasNext() {
        // Fetching stops after the last piece, with index past the end, or once count reaches a
        // positive limit.
        if (next == null && index <= input.length() && (limit <= 0 || count < limit)) {
            next = nextPiece();
            count++;
        }
        return next != null;
    }

    @Override
    public String next() {
        if (!hasNext())
            throw _HandlerException.newInstance(NutNoSuchElementException::new);
        final String piece = next;
        next = null;
        return piece;
    }

    protected String nextPiece() {
        // count is the number of pieces before this one, so a positive limit n allows n - 1 pieces
        // ended by matches and then the rest as one; e.g. a,b,c split on a comma with limit 2
        // gives a, then b,c.
        while ((limit <= 0 || count < limit - 1) && matcher.find()) {
            // a zero-width match at the beginning never gives a leading empty piece
            if (matcher.end() == 0)
                continue;
            // The piece ends where the match starts, and index moves past the match.
            final String piece = input.substring(index, matcher.start());
            index = matcher.end();
            return piece;
        }
        final String piece = input.substring(index);
        // Puts index one past the end so hasNext stops; an input ending in a match still gives a
        // trailing empty piece, e.g. a, (with a comma) gives a and then an empty string.
        index = input.length() + 1;
        return piece;
    }
}
