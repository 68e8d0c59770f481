/*
 * Wraps a java.nio.CharBuffer so it can be used through the library's _IBuffer type. The cursor
 * methods change the wrapped buffer in place and return this wrapper, so calls can be chained.
 * duplicate and the slice methods return a fresh wrapper over a new view that shares the same
 * characters.
 */
package nut.java.portable.lib.common.buffer;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.reflect.common.API;

/**
 * A {@link java.nio.CharBuffer}.
 */
@API
public class CharBuffer extends _Object implements _IBuffer {

    /**
     * Checked by _HandlerObject.requireNonNull in the constructor before it is stored.
     */
    private final java.nio.CharBuffer internalBuffer;

    public CharBuffer(java.nio.CharBuffer internalBuffer) {
        this.internalBuffer = _HandlerObject.requireNonNull(internalBuffer);
    }

    @Override
    public java.nio.CharBuffer unbox() {
        // The returned buffer is the wrapped one, so its state and this wrapper's stay the same.
        return internalBuffer;
    }

    @Override
    public char[] array() {
        // Fails in java.nio when the buffer is read-only or has no backing array, for example one
        // that wraps a CharSequence.
        return internalBuffer.array();
    }

    @Override
    public CharBuffer duplicate() {
        return new CharBuffer(internalBuffer.duplicate());
    }

    @Override
    public CharBuffer slice() {
        return new CharBuffer(internalBuffer.slice());
    }

    @Override
    public CharBuffer slice(int index, int length) {
        // Absolute range: slice(1, 4) covers characters 1 to 4 whatever the current position.
        return new CharBuffer(internalBuffer.slice(index, length));
    }

    @Override
    public CharBuffer position(int newPosition) {
        internalBuffer.position(newPosition);
        return this;
    }

    @Override
    public CharBuffer clear() {
        internalBuffer.clear();
        return this;
    }

    @Override
    public CharBuffer flip() {
        // Example: after 4 chars are put into a 10-char buffer, flip sets the limit to 4 and the
        // position to 0, so those 4 can be read back.
        internalBuffer.flip();
        return this;
    }

    @Override
    public CharBuffer limit(int newLimit) {
        internalBuffer.limit(newLimit);
        return this;
    }

    @Override
    public CharBuffer mark() {
        internalBuffer.mark();
        return this;
    }

    @Override
    public CharBuffer reset() {
        // Throws InvalidMarkException in java.nio unless mark was called and not discarded since.
        internalBuffer.reset();
        return this;
    }

    @Override
    public CharBuffer rewind() {
        internalBuffer.rewind();
        return this;
    }
}
