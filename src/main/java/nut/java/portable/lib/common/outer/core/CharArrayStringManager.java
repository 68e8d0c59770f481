/*
 * Keeps a growable char buffer whose first length slots hold the current text, and supports
 * indexed insert, replace, delete, reverse and substring. Each mutator first consults the State
 * object and works only when it reports mutable. Structural changes go through rearrangeTable,
 * which shifts chars and grows the array as needed. A modification counter, raised on each change,
 * lets the nested Iterator detect change: it snapshots the array, length and counter, and throws
 * NutConcurrentModificationException once the text has changed under it.
 */
package nut.java.portable.lib.common.outer.core;

import nut.java.portable.lib.common.core.State;
import nut.java.portable.lib.common.core._IStringIterator;
import nut.java.portable.lib.common.core._IStringManager;
import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.exception.NutConcurrentModificationException;
import nut.java.portable.lib.common.handler._HandlerCharacter;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.lib.common.lite.lite.exception.NutIllegalArgumentException;
import nut.java.portable.lib.common.lite.outer.handler._L_HandlerException;
import nut.java.portable.lib.common.lite.outer.handler._L_HandlerString;
import nut.java.portable.lib.common.util.array.handler._HandlerArray;

public class CharArrayStringManager extends _Object implements _IStringManager {
  @Override
  public State getState() {
    return state;
  }

  @Override
  public void setState(final State state) {
    this.state = _HandlerObject.requireNonNull(state);
  }

  public CharArrayStringManager() {
    this(0);
  }

  /**
   * A limit of 0 selects 64 slots, and a negative limit makes the array allocation throw
   * NegativeArraySizeException; threshold always equals table.length.
   */
  public CharArrayStringManager(int limit) {
    threshold = limit != 0 ? limit : 64;
    length = 0;
    table = new char[threshold];
    state = State.MUTABLE;
  }

  @Override
  public char charAt(int i) {
    return table[computeIndex(i, true)];
  }

  @Override
  public int length() {
    return length;
  }

  @Override
  public _IStringManager add(int index, char c) {
    if(getState().throwIfImmutable().isMutable()) {
      // Here computeIndex gets false, unlike charAt's true; rearrangeTable opens one slot and
      // raises modificationCount before the char is stored.
      index = computeIndex(index, false);
      rearrangeTable(index, 1);
      table[index] = c;
    }

    return this;
  }

  @Override
  @SuppressWarnings("Duplicates")
  public _IStringManager add(int index, final char[] cbuffer, final int offset, final int length) {
    if(getState().throwIfImmutable().isMutable()) {
      index = computeIndex(index, false);
      // The parameter length shadows the field, so the gap size and the copy count both use the
      // caller's length; cbuffer[offset] onward lands at index onward.
      rearrangeTable(index, length);

      for(int i = 0; i < length; i++)
        table[index + i] = cbuffer[i + offset];
    }

    return this;
  }

  @Override
  public _IStringManager replace(final int index, final char c) {
    if(getState().throwIfImmutable().isMutable()) {
      table[computeIndex(index, true)] = c;
      // Counted even though length is unchanged, so a live iterator fails on its next access.
      ++modificationCount;
    }

    return this;
  }

  @Override
  public String substring(int start, int end) {
    start = computeIndex(start, true);
    end = computeIndex(end, false);

    if(start > end)
      throw _L_HandlerException.newOptionInstance(
        NutIllegalArgumentException::new,
        "index",
        new Object[] {start, end}
      );

    return _L_HandlerString.valueOf(table, start, end - start);
  }

  @Override
  public _IStringManager clear() {
    if(getState().throwIfImmutable().isMutable()) {
      length = 0;
      // A fresh array of threshold size, so capacity gained by earlier growth is kept.
      table = new char[threshold];
      ++modificationCount;
    }

    return this;
  }

  @Override
  public _IStringManager reverse() {
    if(getState().throwIfImmutable().isMutable()) {
      _HandlerCharacter.reverse(table, 0, length);
      ++modificationCount;
    }

    return this;
  }

  @Override
  public _IStringManager delete(int start, int end) {
    if(getState().throwIfImmutable().isMutable()) {
      start = computeIndex(start, true);
      end = computeIndex(end, false);

      if(start > end)
        throw _L_HandlerException.newOptionInstance(
          NutIllegalArgumentException::new,
          "index",
          new Object[] {start, end}
        );

      // A negative delta closes the gap: delete(1, 3) on "abcde" gives delta -2 and leaves "ade".
      rearrangeTable(start, -end + start);
    }

    return this;
  }

  @Override
  public _IStringManager deleteCharAt(final int index) {
    if(getState().throwIfImmutable().isMutable())
      rearrangeTable(computeIndex(index, true), -1);

    return this;
  }

  @Override
  public _IStringIterator iterator() {
    return new Iterator(this);
  }

  @Override
  public String toString() {
    return _L_HandlerString.valueOf(table, 0, length());
  }

  /**
   * Shifts the tail starting at index by delta slots and sets length to length + delta; a positive
   * delta opens a gap for the caller to fill, and a negative one removes -delta chars at index.
   */
  protected void rearrangeTable(final int index, final int delta) {
    int threshold = this.threshold;
    final int oldLength = length;
    final int newLength = oldLength + delta;
    char[] newTable;

    // The left shift runs from low to high so each source is read before it is overwritten; slots
    // from newLength on keep old chars, hidden by length.
    if(delta < 0)
      for(int i = index; i < newLength; i++)
        table[i] = table[i - delta];
    else {
      // Growth copies only the prefix before index, because the loop below places the tail at its
      // shifted position.
      if(threshold < newLength) {
        newTable = new char[threshold = _HandlerArray.recomputeThreshold(this.threshold, newLength)];

        for(int i = 0; i < index; ++i)
          newTable[i] = table[i];
      }
      else
        newTable = table;

      // The right shift runs from high to low so shifting in place never overwrites an unread
      // char: opening 2 slots at 1 in "abc" writes c to 4 and b to 3, leaving slots 1 and 2 for
      // the caller.
      for(int i = oldLength - 1; i >= index; --i)
        newTable[i + delta] = table[i];

      table = newTable;
    }

    this.threshold = threshold;
    length = newLength;
    ++modificationCount;
  }

  protected void throwIfModified(final int modificationCount) {
    if(this.modificationCount != modificationCount)
      throw _L_HandlerException.newInstance(
        NutConcurrentModificationException::new
      );
  }

  private char[] table;
  private int length;
  private int threshold;
  private int modificationCount;
  private State state;

  protected static class Iterator extends CharArrayIterator {
    public Iterator(final CharArrayStringManager internalManager) {
      // Snapshots table and length, and growth or clear replaces that array, so the saved
      // modificationCount is what reveals a stale snapshot.
      super(internalManager.table, 0, internalManager.length);
      this.internalManager = _HandlerObject.requireNonNull(internalManager);
      modificationCount = internalManager.modificationCount;
    }

    @Override
    public char next() {
      // Each access checks the counter first, so any change since construction throws before a
      // stale char is read.
      internalManager.throwIfModified(modificationCount());
      return super.next();
    }

    @Override
    public char prev() {
      internalManager.throwIfModified(modificationCount());
      return super.prev();
    }

    @Override
    public char peekNext() {
      internalManager.throwIfModified(modificationCount());
      return super.peekNext();
    }

    @Override
    public char peekPrev() {
      internalManager.throwIfModified(modificationCount());
      return super.peekPrev();
    }

    @Override
    public char peek(final int n) {
      internalManager.throwIfModified(modificationCount());
      return super.peek(n);
    }

    @Override
    public boolean seek(final int offset) {
      internalManager.throwIfModified(modificationCount());
      return super.seek(offset);
    }

    @Override
    public String nextNewline() {
      internalManager.throwIfModified(modificationCount());
      return super.nextNewline();
    }

    @Override
    public String prevNewline() {
      internalManager.throwIfModified(modificationCount());
      return super.prevNewline();
    }

    protected int modificationCount() {
      return modificationCount;
    }

    private final int modificationCount;
    private final CharArrayStringManager internalManager;
  }
}
