/*
 * Declares a mutable character sequence whose default methods build appending, String insertion
 * and emptiness checks on a few abstract edit methods. Each append inserts at index length(), so
 * implementations supply only positional add. The String form turns its argument into a char array
 * and passes the array's full range.
 */
package nut.java.portable.lib.common.core;

import nut.java.portable.lib.common.handler._HandlerInteger;
import nut.java.portable.lib.common.handler._HandlerString;

/**
 * A mutable string.
 */
public interface _IStringManager extends _I {

    State getState();

    void setState(State state);

    char charAt(int index);

    int length();

    _IStringManager add(int index, char c);

    _IStringManager add(int index, char[] chars, int offset, int length);

    _IStringManager replace(int index, char c);

    String substring(int start, int end);

    _IStringManager clear();

    _IStringManager reverse();

    _IStringManager delete(int start, int end);

    _IStringManager deleteCharAt(int index);

    _IStringIterator iterator();

    default _IStringManager add(int index, String s) {
        char[] chars = _HandlerString.toNonNullCharArray(s);
        return this.add(index, chars, 0, chars.length);
    }

    default _IStringManager append(char c) {
        return this.add(this.length(), c);
    }

    default _IStringManager append(char[] chars, int offset, int length) {
        return this.add(this.length(), chars, offset, length);
    }

    default _IStringManager append(String s) {
        return this.add(this.length(), s);
    }

    /**
     * The object is first turned into text by _HandlerString.valueOf and then appended at the end.
     */
    default _IStringManager append(Object o) {
        return this.append(_HandlerString.valueOf(o));
    }

    default boolean isEmpty() {
        return this.length() == 0;
    }

    default boolean nonEmpty() {
        return !this.isEmpty();
    }

    /**
     * Resolves index against the length at the time of the call through
     * _HandlerInteger.computeIndex, so the same index can resolve differently after edits.
     */
    default int computeIndex(int index, boolean sizeExclusive) {
        return _HandlerInteger.computeIndex(index, sizeExclusive, this.length());
    }

}
