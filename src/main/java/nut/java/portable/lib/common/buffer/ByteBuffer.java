/*
 * Wraps a java.nio.ByteBuffer so it can be used through the library's _IBuffer type. The methods
 * that move position, limit or mark change the wrapped buffer in place and return this same
 * wrapper for chaining. duplicate and the slice methods instead return a new wrapper around a new
 * java.nio view that shares the same bytes, so writes through one are seen through the other.
 */
package nut.java.portable.lib.common.buffer;

import nut.java.portable.lib.common.core._Object;
import nut.java.portable.lib.common.handler._HandlerObject;
import nut.java.portable.reflect.common.API;

/**
 * A {@link java.nio.ByteBuffer}.
 */
@API
public class ByteBuffer extends _Object implements _IBuffer {

    /**
     * Checked by _HandlerObject.requireNonNull in the constructor before it is stored.
     */
    private final java.nio.ByteBuffer internalBuffer;

    public ByteBuffer(java.nio.ByteBuffer internalBuffer) {
        this.internalBuffer = _HandlerObject.requireNonNull(internalBuffer);
    }

    /**
     * Gives the wrapped buffer itself, so moving its position or limit also moves this wrapper's.
     */
    @Override
    public java.nio.ByteBuffer unbox() {
        return internalBuffer;
    }

    @Override
    public byte[] array() {
        // Returns the whole backing array regardless of position; java.nio throws if the buffer is
        // read-only or has no accessible array.
        return internalBuffer.array();
    }

    @Override
    public ByteBuffer duplicate() {
        return new ByteBuffer(internalBuffer.duplicate());
    }

    @Override
    public ByteBuffer slice() {
        return new ByteBuffer(internalBuffer.slice());
    }

    @Override
    public ByteBuffer slice(int index, int length) {
        // index and length are absolute, not relative to position; for example, slice(2, 3) views
        // bytes 2 to 4 of a buffer with at least 5 bytes.
        return new ByteBuffer(internalBuffer.slice(index, length));
    }

    @Override
    public ByteBuffer position(int newPosition) {
        internalBuffer.position(newPosition);
        return this;
    }

    @Override
    public ByteBuffer clear() {
        internalBuffer.clear();
        return this;
    }

    @Override
    public ByteBuffer flip() {
        internalBuffer.flip();
        return this;
    }

    @Override
    public ByteBuffer limit(int newLimit) {
        internalBuffer.limit(newLimit);
        return this;
    }

    @Override
    public ByteBuffer mark() {
        internalBuffer.mark();
        return this;
    }

    @Override
    public ByteBuffer reset() {
        // Needs an earlier mark; java.nio throws InvalidMarkException otherwise, and clear, flip
        // and rewind discard any mark.
        internalBuffer.reset();
        return this;
    }

    @Override
    public ByteBuffer rewind() {
        internalBuffer.rewind();
        return this;
    }
}
