/*
 * Wraps a level-aware output stream, handing level reads and changes straight to the wrapped
 * stream, while leveled writes pass through the inherited transform and a short-lived box around
 * that stream.
 */
package nut.java.portable.lib.common.io.core;

import nut.java.portable.lib.common.aca._IACABox;
import nut.java.portable.lib.common.lite.io.core._L_IOutStream;
import nut.java.portable.reflect.common.API;

/**
 * 基于 {@link BoxOutStream} 的带有输出等级的区域实现
 *
 * @param <T> 内部被包装的 {@link _ILevelOutStream}
 *
 */
@API
public class BoxLevelOutStream<T extends _ILevelOutStream> extends BoxOutStream<T> implements _ILevelOutStream {
    /**
     * @see _ILevelOutStream#getLevel()
     */
    @Override
    public int getLevel() {
        // The level lives only in the wrapped stream; this wrapper keeps no level of its own.
        return unbox().getLevel();
    }

    /**
     * @see _ILevelOutStream#setLevel(int)
     */
    @Override
    public void setLevel(int level) {
        unbox().setLevel(level);
    }

    /**
     * @see BoxOutStream#BoxOutStream(_IOutStream)
     */
    public BoxLevelOutStream(T internalOutStream) {
        super(internalOutStream);
    }

    /**
     * @see _ILevelOutStream#isLevelShared()
     */
    @Override
    public boolean isLevelShared() {
        return unbox().isLevelShared();
    }

    /**
     * @see _ILevelOutStream#write(int, _L_IOutStream._IDirective)
     */
    @Override
    public void write(int level, _L_IOutStream._IDirective directive) {
        // Try-with-resources closes the box once the write ends, including when it throws.
        try (_IACABox<T> box = box(unbox())) {
            // Only the directive is transformed; the level passes through unchanged.
            box.unbox().write(level, transform(directive));
        }
    }
}
