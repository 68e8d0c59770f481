/*
 * Adds leveled output to the writer box. The level getter, the setter and isLevelShared go
 * straight to the wrapped writer. Leveled write and writeln follow the same path as the inherited
 * ones: the directive passes through transform and reaches the inner writer through the box from
 * box(), which the try block closes afterwards.
 */
package nut.java.portable.lib.common.io.core;

import nut.java.portable.lib.common.aca._IACABox;
import nut.java.portable.lib.common.lite.io.core._L_IOutWriter;
import nut.java.portable.reflect.common.API;

/**
 * 基于 {@link BoxOutWriter} 的带有输出等级的区域实现
 *
 * @param <T> 内部被包装的 {@link _ILevelOutWriter}
 *
 */
@API
public class BoxLevelOutWriter<T extends _ILevelOutWriter> extends BoxOutWriter<T> implements _ILevelOutWriter {
    /**
     * @see _ILevelOutWriter#getLevel()
     */
    @Override
    public int getLevel() {
        return unbox().getLevel();
    }

    /**
     * @see _ILevelOutWriter#setLevel(int)
     */
    @Override
    public void setLevel(int level) {
        unbox().setLevel(level);
    }

    /**
     * @see BoxOutWriter#BoxOutWriter(_IOutWriter)
     */
    public BoxLevelOutWriter(T internalWriter) {
        super(internalWriter);
    }

    /**
     * @see _ILevelOutWriter#isLevelShared()
     */
    @Override
    public boolean isLevelShared() {
        return unbox().isLevelShared();
    }

    /**
     * @see _ILevelOutWriter#write(int, _L_IOutWriter._IDirective)
     */
    @Override
    public void write(int level, _L_IOutWriter._IDirective directive) {
        try (_IACABox<T> box = box(unbox())) {
            // A subclass that overrides transform or box changes leveled writes as well as plain
            // ones. The level is passed on unchanged.
            box.unbox().write(level, transform(directive));
        }
    }

    /**
     * @see _ILevelOutWriter#writeln(int, _L_IOutWriter._IDirective)
     */
    @Override
    public void writeln(int level, _L_IOutWriter._IDirective directive) {
        try (_IACABox<T> box = box(unbox())) {
            // Same path as the leveled write, but calls writeln on the inner writer.
            box.unbox().writeln(level, transform(directive));
        }
    }
}
