/*
 * Adapts an _L_IInReader to _IStringIterator by reading the reader's whole text into a string the
 * first time any method needs it. Every call after that, including marks, direction changes and
 * pattern matching, is forwarded to a string iterator that the string factory makes over that
 * text. Construction itself reads nothing.
 */
package nut.java.portable.lib.common.io.core;

import nut.java.portable.lib.common.core.CommonMatcher;
import nut.java.portable.lib.common.core.CommonPattern;
import nut.java.portable.lib.common.core._IStringIterator;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.lite.io.core._L_IInReader;
import nut.java.portable.reflect.common.API;

/**
 * A string iterator over the text of an {@link _L_IInReader}, which it reads whole on first use
 * (the string readers look ahead and match patterns on the text).
 */
@API
public class InReaderStringIterator extends _Object implements _IStringIterator {
    private final _L_IInReader inReader;
    /**
     * Null until the first call; after that it holds the iterator over the full text and is not
     * replaced.
     */
    private _IStringIterator internalIterator;

    public InReaderStringIterator(_L_IInReader inReader) {
        this.inReader = _HandlerObject.requireNonNull(inReader);
    }

    protected _IStringIterator internalIterator() {
        // Only the first call reads the reader; later calls reuse the iterator built from that
        // text.
        if (internalIterator == null) {
            // readString takes in the whole input at once, so memory use grows with the length of
            // the text.
            internalIterator = _HandlerString.factory().newStringIterator(inReader.readString());
        }
        return internalIterator;
    }

    @Override
    public int offset() {
        // Like every method below, this forces the read on first use.
        return internalIterator().offset();
    }

    @Override
    public char current() {
        return internalIterator().current();
    }

    @Override
    public char next() {
        return internalIterator().next();
    }

    @Override
    public char prev() {
        return internalIterator().prev();
    }

    @Override
    public char peek(int n) {
        return internalIterator().peek(n);
    }

    @Override
    public boolean has(int n) {
        return internalIterator().has(n);
    }

    @Override
    public boolean isReverse() {
        return internalIterator().isReverse();
    }

    @Override
    public void reverse() {
        internalIterator().reverse();
    }

    @Override
    public void forward() {
        internalIterator().forward();
    }

    @Override
    public CommonMatcher toMatcher(CommonPattern pattern) {
        // Matching runs on the buffered text, which is why the input is read whole and not
        // streamed.
        return internalIterator().toMatcher(pattern);
    }

    @Override
    public void mark() {
        internalIterator().mark();
    }

    @Override
    public void resetToMark() {
        internalIterator().resetToMark();
    }

    @Override
    public _IColumnList columns() {
        return internalIterator().columns();
    }
}
