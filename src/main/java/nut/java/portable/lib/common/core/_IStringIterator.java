package nut.java.portable.lib.common.core;

import nut.java.portable.lib.common.handler._HandlerCharacter;
import nut.java.portable.lib.common.handler._HandlerException;
import nut.java.portable.lib.common.handler._HandlerString;
import nut.java.portable.lib.common.lite.lite.exception.NutIllegalStateException;
import nut.java.portable.lib.common.lite.lite.exception.NutNoSuchElementException;
import nut.java.portable.lib.common.util.collection.core._IList;

/**
 * A cursor over a string, forward (next) and, after {@link #reverse()}, backward (prev).
 * <p>
 * Forward, {@link #offset()} is the index of the last character read ({@code -1} before the first);
 * reversed, it is one more, so that {@link #prev()} gives that character again.
 */
public interface _IStringIterator extends _I {

    /**
     * The column of each line read so far: the last element is the current line.
     */
    interface _IColumnList extends _IList<Integer> {

        default int line() {
            return this.size();
        }

        default int column() {
            return this.last();
        }

        default void addColumn() {
            this.replace(this.size() - 1, this.last() + 1);
        }

        default void removeColumn() {
            this.replace(this.size() - 1, this.last() - 1);
        }

        default void addLine() {
            this.add(1);
        }

        /**
         * Drops the current line; its columns past the first go back to the line before.
         */
        default void removeLine() {
            int surplus = this.remove(this.size() - 1) - 1;
            this.replace(this.size() - 1, this.last() + surplus);
        }
    }

    int offset();

    char current();

    char next();

    char prev();

    /**
     * The character n places away (backward when negative), 0 when there is none.
     */
    char peek(int n);

    boolean has(int n);

    boolean isReverse();

    void reverse();

    void forward();

    CommonMatcher toMatcher(CommonPattern pattern);

    void mark();

    void resetToMark();

    _IColumnList columns();

    default boolean hasNext() {
        return this.has(1);
    }

    default boolean hasPrev() {
        return this.has(-1);
    }

    default char peekNext() {
        return this.peek(1);
    }

    default char peekPrev() {
        return this.peek(-1);
    }

    /**
     * The next n characters, or fewer at the end.
     */
    default String peekString(int n) {
        char[] chars = new char[n];
        int i = 0;
        while ((i < n) && this.has(i + 1)) {
            chars[i] = this.peek(i + 1);
            i++;
        }
        return _HandlerString.valueOf(chars, 0, i);
    }

    default boolean hasNextWhitespace() {
        return this.hasNext() && _HandlerCharacter.service().isWhitespace(this.peekNext());
    }

    default int line() {
        return this.columns().line();
    }

    default int column() {
        return this.columns().column();
    }

    default boolean hasNextNewline() {
        return this.findNextNewline() != null;
    }

    default boolean hasPrevNewline() {
        return this.findPrevNewline() != null;
    }

    /**
     * Reads the newline that comes next.
     */
    default String nextNewline() {
        String newline = this.findNextNewline();
        if (newline == null) {
            throw _HandlerException.newInstance(NutNoSuchElementException::new);
        }
        for (int i = 0; i < newline.length(); i++) {
            this.next();
        }
        this.columns().addLine();
        return newline;
    }

    /**
     * Reads back the newline that ends before the cursor (reversed).
     */
    default String prevNewline() {
        String newline = this.findPrevNewline();
        if (newline == null) {
            throw _HandlerException.newInstance(NutNoSuchElementException::new);
        }
        this.columns().removeLine();
        for (int i = 0; i < newline.length(); i++) {
            this.prev();
        }
        return newline;
    }

    /**
     * Moves the cursor to the offset, counting the lines it passes.
     *
     * @return whether the cursor is at the offset.
     */
    default boolean seek(int offset) {
        boolean reverse = this.isReverse();
        this.forward();
        while ((this.offset() < offset) && this.hasNext()) {
            String newline = this.findNextNewline();
            if ((newline != null) && (this.offset() + newline.length() <= offset)) {
                this.nextNewline();
            } else {
                this.next();
            }
        }
        if (this.offset() > offset) {
            this.reverse();
            while ((this.offset() - 1 > offset) && this.hasPrev()) {
                String newline = this.findPrevNewline();
                if ((newline != null) && (this.offset() - 1 - newline.length() >= offset)) {
                    this.prevNewline();
                } else {
                    this.prev();
                }
            }
            this.forward();
        }
        if (reverse) {
            this.reverse();
        }
        return this.offset() + (reverse ? -1 : 0) == offset;
    }

    default void throwIfForward() {
        if (!this.isReverse()) {
            throw _HandlerException.newOptionInstance(NutIllegalStateException::new, "forward");
        }
    }

    default void throwIfReverse() {
        if (this.isReverse()) {
            throw _HandlerException.newOptionInstance(NutIllegalStateException::new, "reverse");
        }
    }

    private String findNextNewline() {
        if (this.isReverse()) {
            return null;
        }
        for (String newline : _HandlerString.NEWLINE_STRINGS) {
            int i = 0;
            while ((i < newline.length()) && this.has(i + 1) && (this.peek(i + 1) == newline.charAt(i))) {
                i++;
            }
            if (i == newline.length()) {
                return newline;
            }
        }
        return null;
    }

    private String findPrevNewline() {
        if (!this.isReverse()) {
            return null;
        }
        for (String newline : _HandlerString.NEWLINE_STRINGS) {
            int length = newline.length();
            int i = 0;
            while ((i < length) && this.has(-(i + 1)) && (this.peek(-(i + 1)) == newline.charAt(length - 1 - i))) {
                i++;
            }
            if (i == length) {
                return newline;
            }
        }
        return null;
    }

}
