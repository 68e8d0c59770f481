/*
 * Wraps a java.nio.Buffer. Position, limit, mark and slicing operations return _IBuffer, so
 * chained calls keep the wrapper type. The query methods read straight from the unboxed buffer, so
 * they reflect its current state.
 */
package nut.java.portable.lib.common.buffer;

import java.nio.Buffer;

import nut.java.portable.lib.common.core._I;
import nut.java.portable.lib.common.lite.lite.function.core._IBox;
import nut.java.portable.reflect.common.API;

@API
public interface _IBuffer extends _I, _IBox<Buffer> {

    /**
     * Typed as Object because the backing array's element type depends on the concrete buffer
     * kind.
     */
    Object array();

    _IBuffer duplicate();

    _IBuffer slice();

    /**
     * Unlike slice(), which starts at the current position, this takes an explicit start index and
     * length.
     */
    _IBuffer slice(int index, int length);

    _IBuffer position(int newPosition);

    _IBuffer clear();

    _IBuffer flip();

    _IBuffer limit(int newLimit);

    _IBuffer mark();

    _IBuffer reset();

    _IBuffer rewind();

    default int arrayOffset() {
        return this.unbox().arrayOffset();
    }

    default int capacity() {
        return this.unbox().capacity();
    }

    default boolean hasArray() {
        return this.unbox().hasArray();
    }

    default boolean hasRemaining() {
        return this.unbox().hasRemaining();
    }

    /**
     * True once position has reached limit; for example, position 8 with limit 8 leaves 0
     * remaining.
     */
    default boolean isExhausted() {
        return !this.hasRemaining();
    }

    default boolean isDirect() {
        return this.unbox().isDirect();
    }

    default boolean isReadOnly() {
        return this.unbox().isReadOnly();
    }

    default int limit() {
        return this.unbox().limit();
    }

    default int position() {
        return this.unbox().position();
    }

    default int remaining() {
        return this.unbox().remaining();
    }

}
